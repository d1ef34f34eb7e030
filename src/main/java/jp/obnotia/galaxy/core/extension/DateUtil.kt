/*
 * Converts between Date and strings. date and iso8601 share one offset pattern and return null on
 * failure. simple formats a minute-precision text.
 */
@file:JvmName("DateUtil")

package jp.obnotia.galaxy.core.extension

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 文字列から日時に変換します。
 * @receiver String
 */
internal fun String.date(): Date? {
    return try {
        // XXX expects an offset such as +09:00 or Z, so a string without one fails to parse and
        // gives null.
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH)
            .parse(this)
    } catch (e: Exception) {
        null
    }
}

/**
 * ISO8601形式の文字列に変換します。
 * @receiver Date
 */
internal fun Date.iso8601(): String? {
    return try {
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ENGLISH)
            .format(this)
    } catch (e: Exception) {
        null
    }
}

internal fun Date.simple(): String {
    return SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.ENGLISH)
        .format(this)
}
