/*
 * Formats a duration in milliseconds as m:ss, or as h:mm:ss once an hour is reached; negative
 * input counts as zero.
 */
package com.normetor.player.playback.internal.common.util

internal object TimeFormatHelper {
    fun format(milliseconds: Long): String {
        val totalSeconds = milliseconds.coerceAtLeast(0) / 1000
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val secondsOnly = totalSeconds % 60
        // For example, 3725000 ms is 3725 s and gives 1:02:05, while 65000 ms gives 1:05.
        return if (hours > 0) {
            "$hours:${minutes.toString().padStart(2, '0')}:${secondsOnly.toString().padStart(2, '0')}"
        } else {
            "$minutes:${secondsOnly.toString().padStart(2, '0')}"
        }
    }
}
