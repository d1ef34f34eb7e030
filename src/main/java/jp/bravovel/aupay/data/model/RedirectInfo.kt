/*
 * Holds a user type and several account status values, and writes whichever are set as query
 * parameters on a redirect URL.
 */
package jp.bravovel.aupay.data.model

import jp.bravovel.aupay.data.source.remote.api.enum_.CreditCardContractStatus
import jp.bravovel.aupay.data.source.remote.api.enum_.CreditCardStatus
import jp.bravovel.aupay.data.source.remote.api.enum_.JbankStatus
import jp.bravovel.aupay.data.source.remote.api.enum_.PontaLink
import jp.bravovel.aupay.data.source.remote.api.response.SmartLoanContractStatusCode

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

data class RedirectInfo(
    var userType: Int? = null,
    var creditCardStatus: CreditCardStatus? = null,
    var creditCardContractStatus: CreditCardContractStatus? = null,
    var jibunBank: JbankStatus? = null,
    var pontaLink: PontaLink? = null,
    var smartLoanContractStatusCode: SmartLoanContractStatusCode? = null
) {
    fun setRedirectParameter(targetUrl: String): String {
        val builder = targetUrl.toHttpUrlOrNull()?.newBuilder() ?: return targetUrl

        this.userType?.let { code ->
            builder.addQueryParameter("user_type", code.toString())
        }

        this.creditCardStatus?.let { status ->
            builder.addQueryParameter("credit", status.status.toString())
        }

        this.creditCardContractStatus?.let { status ->
            builder.addQueryParameter("credit_contract", status.status.toString())
        }

        this.jibunBank?.let { status ->
            builder.addQueryParameter("jibunbank", status.status.toString())
        }

        this.pontaLink?.status?.let { status ->
            builder.addQueryParameter("pontalink", status)
        }

        this.smartLoanContractStatusCode?.code?.let { status ->
            builder.addQueryParameter("smartloan", status)
        }

        builder.build()
        return builder.toString()
    }
}
