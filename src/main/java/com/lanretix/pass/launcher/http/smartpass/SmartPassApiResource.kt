package com.lanretix.pass.launcher.http.smartpass

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Base of the launcher's API items (Notice): the publication window they share, and the date
 * helpers, static for the Java items that extend it.
 */
open class SmartPassApiResource : Comparable<SmartPassApiResource> {
    @JvmField
    var public_started: String? = null

    @JvmField
    var public_ended: String? = null

    /** Shown while [latestDate] lies inside the publication window. */
    open fun isShow(latestDate: Long): Boolean = isShow(latestDate, public_started, public_ended)

    /** No order of its own: an item breaks the tie itself (Notice by start date, then id). */
    override fun compareTo(other: SmartPassApiResource): Int = 0

    companion object {
        private const val FORMAT1 = "yyyy-MM-dd'T'HH:mm:ssZ"
        /**
         * A literal Z is read as UTC.
         */
        private const val FORMAT2 = "yyyy-MM-dd'T'HH:mm:ss'Z'"

        @JvmStatic
        fun isShow(now: Long, started: String?, ended: String?): Boolean {
            if (started?.isNotEmpty() != true || ended?.isNotEmpty() != true) {
                return false
            }
            val startedTime = parse(started)?.time ?: return false
            val endedTime = parse(ended)?.time ?: return false
            // Both ends are inclusive. Missing, empty or unparsable bounds always give false.
            return (startedTime <= now) && (now <= endedTime)
        }

        @JvmStatic
        fun parse(dateTime: String?): Date? =
            dateTime?.run {
                // Tries a numeric offset such as +0900 first, then a literal trailing Z.
                parse(this, SimpleDateFormat(FORMAT1, Locale.ENGLISH))
                    ?: parse(this, SimpleDateFormat(FORMAT2, Locale.ENGLISH).apply { timeZone = TimeZone.getTimeZone("UTC") })
            }

        private fun parse(dateTime: String, format: SimpleDateFormat) =
            try {
                format.parse(dateTime)
            } catch (_: Exception) {
                null
            }
    }
}
