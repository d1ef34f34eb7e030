/*
 * Formats millisecond positions as clock text for a seek bar, or returns a fixed text when
 * useCustomText is on. The hour count decides the pattern: one hour or more uses
 * longDurationFormat, less uses shortDurationFormat, and a null format falls back to zero-padded
 * defaults. Every call clears and reuses the single StringBuilder behind the Formatter.
 */
package com.obbedex.bvott.playback.ui.mobile.core.common

import android.content.Context
import com.lanretix.android.smartpass.R
import com.obbedex.bvott.playback.ui.mobile.core.model.DurationFormat
import java.util.Formatter
import java.util.Locale

class SeekBarTimeFormatHelper(context: Context) {
    private val context: Context = context
    private val builder = StringBuilder()
    private val formatter = Formatter(builder, Locale.getDefault())
    var shortDurationFormat: DurationFormat? = null
    var longDurationFormat: DurationFormat? = null
    var useCustomText: Boolean = false
    var customText: String? = null

    /**
     * Example: 3,725,000 ms gives 3725 s, so 1 h, 2 min, 5 s; a null long format yields
     * "01:02:05", while MM_SS passes 62 and 5.
     */
    fun formatTime(timeMs: Long): String {
        if (useCustomText) {
            // A null customText falls back to the default resource string.
            return customText ?: context.getString(
                R.string.bvott_default_time_display_text
            )
        }

        val totalSeconds =
            (if (timeMs == TIME_UNSET) 0 else timeMs) / 1000
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        // The Formatter appends to the builder, so without this reset each result would carry
        // every earlier one.
        builder.setLength(0)
        return if (hours > 0) {
            when (longDurationFormat) {
                DurationFormat.HH_MM_SS,
                DurationFormat.H_MM_SS -> {
                    formatter.format(
                        longDurationFormat?.value ?: "",
                        hours,
                        minutes,
                        seconds
                    ).toString()
                }

                DurationFormat.MM_SS -> {
                    formatter.format(
                        longDurationFormat?.value ?: "",
                        totalSeconds / 60,
                        seconds
                    ).toString()
                }

                else -> {
                    formatter.format("%02d:%02d:%02d", hours, minutes, seconds).toString()
                }
            }
        } else {
            when (shortDurationFormat) {
                DurationFormat.HH_MM_SS,
                DurationFormat.H_MM_SS -> {
                    // Under an hour the hour slot of an hour pattern is filled with 0.
                    formatter.format(
                        shortDurationFormat?.value ?: "",
                        0,
                        minutes,
                        seconds
                    ).toString()
                }

                // Under an hour totalSeconds / 60 equals minutes, so this matches the long
                // branch's MM_SS output.
                DurationFormat.MM_SS -> {
                    formatter.format(
                        shortDurationFormat?.value ?: "",
                        totalSeconds / 60,
                        seconds
                    ).toString()
                }

                else -> {
                    formatter.format("%02d:%02d", minutes, seconds).toString()
                }
            }
        }
    }

    companion object {
        // Marker for an unknown time value
        private const val TIME_UNSET = -9223372036854775807L
    }
}
