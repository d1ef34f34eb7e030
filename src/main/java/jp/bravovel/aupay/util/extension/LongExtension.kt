/*
 * Long helpers that turn epoch milliseconds into Tokyo-time date text and turn amounts into
 * comma-grouped strings, with most of them swallowing formatting errors.
 */
package jp.bravovel.aupay.util.extension

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal fun Long.toDateFormatString(dateFormat: String): String {
    // An invalid pattern makes SimpleDateFormat throw, which yields an empty string; 0L with
    // yyyy/MM/dd gives 1970/01/01.
    return kotlin.runCatching {
        val sdf = SimpleDateFormat(dateFormat, Locale.JAPAN).apply {
            timeZone = TimeZone.getTimeZone("Asia/Tokyo")
        }

        sdf.format(Date(this))
    }.getOrDefault("")
}

internal val Long.toMoneyString: String
    get() {
        return kotlin.runCatching {
            java.lang.String.format("%,d", this)
        }.getOrDefault("")
    }

internal val Long.toStringWithComma: String
    get() {
        return java.lang.String.format("%,d", this)
    }

internal val Long.toDscntAmtWithComma: String
    get() {
        return kotlin.runCatching {
            // Puts a minus sign before the grouped value, so 2500 gives -2,500.
            java.lang.String.format("-%,d", this)
        }.getOrDefault("-0")
    }

internal val Long.toMoneyStringWithoutYenMark: String
    get() {
        return kotlin.runCatching {
            // Appends 円 after the grouped digits, so 1500 gives 1,500円.
            java.lang.String.format("%,d円", this)
        }.getOrDefault("")
    }
