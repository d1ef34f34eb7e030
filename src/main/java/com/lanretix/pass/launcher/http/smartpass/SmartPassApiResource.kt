package com.lanretix.pass.launcher.http.smartpass

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object SmartPassApiResource {
    private const val FORMAT1 = "yyyy-MM-dd'T'HH:mm:ssZ"
    /**
     * A literal Z is read in the device's default time zone, not as UTC.
     */
    private const val FORMAT2 = "yyyy-MM-dd'T'HH:mm:ss'Z'"

    fun isShow(now: Long, started: String?, ended: String?): Boolean {
        if (started?.isNotEmpty() != true || ended?.isNotEmpty() != true) {
            return false
        }
        val startedTime = parse(started)?.time ?: return false
        val endedTime = parse(ended)?.time ?: return false
        // Both ends are inclusive. Missing, empty or unparsable bounds always give false.
        return (startedTime <= now) && (now <= endedTime)
    }

    fun parse(dateTime: String?): Date? =
        dateTime?.run {
            // Tries a numeric offset such as +0900 first, then a literal trailing Z.
            parse(this, SimpleDateFormat(FORMAT1, Locale.ENGLISH))
                ?: parse(this, SimpleDateFormat(FORMAT2, Locale.ENGLISH))
        }

    private fun parse(dateTime: String, format: SimpleDateFormat) =
        try {
            format.parse(dateTime)
        } catch (_: Exception) {
            null
        }
}
