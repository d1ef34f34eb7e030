package com.zalleto.karuta.playback.sdk

import java.util.Locale

/**
 * Utility object for formatting time values
 */
object TimeFormat {
    /**
     * Formats milliseconds to MM:SS format
     *
     * @param millis The duration in milliseconds
     * @return Formatted time string in MM:SS format
     */
    fun formatDuration(millis: Long): String {
        // Minutes are not wrapped at 60. For example, 125000 ms gives "02:05" and 3725000 ms gives
        // "62:05".
        val minutes = millis / 1000 / 60
        val seconds = millis / 1000 % 60
        // Locale.US keeps the digits ASCII whatever the device locale is.
        return String.format(Locale.US, "%02d:%02d", minutes, seconds)
    }
}
