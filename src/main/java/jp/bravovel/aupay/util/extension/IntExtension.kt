/*
 * Int helpers that convert values to pixels, map numeric status codes to their enums with ERROR as
 * the fallback for unknown codes, and format grouped digits.
 */
package jp.bravovel.aupay.util.extension

import android.content.res.Resources
import jp.bravovel.aupay.data.source.remote.api.enum_.CreditCardContractStatus
import jp.bravovel.aupay.data.source.remote.api.enum_.CreditCardStatus
import jp.bravovel.aupay.data.source.remote.api.enum_.JbankStatus

internal val Int.toPx: Int
    get() {
        // Uses the system display density and truncates the result, so 10 at density 2.75 gives
        // 27.
        return ((this * Resources.getSystem().displayMetrics.density)).toInt()
    }

/**
 * CreditCardContractStatusからEnumに変換
 */
internal val Int.valueOfCreditCardContractStatus: CreditCardContractStatus
    get() = CreditCardContractStatus.values()
        .find { it.status == this } ?: CreditCardContractStatus.ERROR

/**
 * CreditCardStatusからEnumに変換
 */
internal val Int.valueOfCreditCardStatus: CreditCardStatus
    get() = CreditCardStatus.values().find { it.status == this } ?: CreditCardStatus.ERROR

/**
 * JBankStatusからEnumに変換
 */
internal val Int.valueOfJbankStatus: JbankStatus
    get() = JbankStatus.values().find { it.status == this } ?: JbankStatus.ERROR

internal val Int.toStringWithComma: String
    get() {
        // The grouping separator follows the default locale, so 1234567 gives 1,234,567 in an
        // English or Japanese locale.
        return java.lang.String.format("%,d", this)
    }
