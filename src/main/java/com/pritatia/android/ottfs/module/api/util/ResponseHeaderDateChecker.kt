/*
 * Parses and formats HTTP-style dates, and decides whether a response's Date header is too far
 * from the device clock. isExceedMaxTimeLag reads the header through getHeaderDateStr, converts it
 * with parseDateTime, and compares it with System.currentTimeMillis(). toDateTime formats a device
 * time in the same pattern for messages.
 */
package com.pritatia.android.ottfs.module.api.util

import androidx.annotation.VisibleForTesting
import okhttp3.Headers
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

internal class ResponseHeaderDateChecker {

    companion object {
        const val DATE_PATTERN = "EEE, dd MMM yyyy HH:mm:ss z"
        @VisibleForTesting
        const val KEY_DATE = "Date"

        internal fun toDateTime(millis: Long): String {
            val cal = Calendar.getInstance()
            cal.timeInMillis = millis
            return SimpleDateFormat(DATE_PATTERN, Locale.US).apply {
                // GMT keeps the output in the zone HTTP Date headers use.
                timeZone = TimeZone.getTimeZone("GMT")
            }.format(cal.time)
        }
    }


    internal fun getHeaderDateStr(headers: Headers?): String {
        return headers?.get(KEY_DATE) ?: ""
    }

    fun isExceedMaxTimeLag(headers: Headers?, maxTimeLagMs: Long?): Boolean {
        if (headers == null || maxTimeLagMs == null) return false
        val headerDateMillis = parseDateTime(getHeaderDateStr(headers))
        // A result of 0 from a blank or unparsable header skips the check. Otherwise the gap
        // counts in either direction: a header of 10:00:00 GMT, a device time of 10:05:00 and a
        // maximum of 300000 ms give true, because the difference equals the limit.
        return if (headerDateMillis <= 0) false
        else kotlin.math.abs(headerDateMillis - System.currentTimeMillis()) >= maxTimeLagMs
    }

    @VisibleForTesting
    internal fun parseDateTime(dateStr: String): Long {
        if (dateStr.isBlank()) return 0
        return try {
            SimpleDateFormat(DATE_PATTERN, Locale.US).parse(dateStr).time
        } catch (e: ParseException) {
            e.printStackTrace()
            0
        }
    }
}
