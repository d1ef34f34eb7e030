/*
 * Provides player helpers: a user-agent string carrying the device's Android release, and a
 * clock-style formatter for times in milliseconds.
 */
package com.normetor.ottfs.player

import android.os.Build

import com.google.android.exoplayer2.C

import java.util.Formatter

object PlayerUtils {

    @JvmStatic
    fun getUserAgent(): String {
        return "BVtreamPlayer/(Linux;Android ${Build.VERSION.RELEASE}) ExoPlayerLib/2.13.0"
    }

    @JvmStatic
    fun formatTime(
        stringBuilder: StringBuilder,
        formatter: Formatter,
        timeMs: Long
    ): String {

        // Adding 500 rounds to the nearest second, and an unset time shows as 00:00. For example,
        // 3,725,600 ms gives 3726 s, which prints as 1:02:06.
        val totalSeconds = ((if (timeMs == C.TIME_UNSET) 0L else timeMs) + 500) / 1000
        val seconds = totalSeconds % 60
        val minutes = (totalSeconds / 60) % 60
        val hours = totalSeconds / 3600

        stringBuilder.setLength(0)
        return if (hours > 0) {
            formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        } else {
            formatter.format("%02d:%02d", minutes, seconds).toString()
        }
    }
}
