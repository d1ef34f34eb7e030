/*
 * Prefixes a log message with the current time and numeric zone offset, separated by " | ".
 */
package com.zalleto.karuta.playback.sdk

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object LogFormatter {
    fun formatLogLine(log: String): String {
        // A new SimpleDateFormat is made per call because instances of that class are not
        // thread-safe to share.
        val dateFormatter =
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.getDefault())
        val currentTimestamp = dateFormatter.format(Date())
        return "${currentTimestamp} | $log"
    }
}
