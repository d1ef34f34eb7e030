package jp.bravovel.aupay.util.helper

import jp.bravovel.aupay.util.extension.toDateFormatString

object DateHelper {
    const val DATE_FORMAT = "yyyyMMddHHmmss"

    /** The current time in Japan as yyyyMMddHHmmss. */
    fun getNow(): String = System.currentTimeMillis().toDateFormatString(DATE_FORMAT)
}
