/*
 * Deserializes a light/dark pair of color strings and turns it into a ColorCode of parsed ints,
 * failing with an API exception on bad input.
 */
package com.lanretix.smartpass.api.response

import android.graphics.Color
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.ColorCode
import kotlinx.serialization.Serializable
import org.jetbrains.annotations.VisibleForTesting

@Serializable
data class ColorResponse(
    val light: String,
    val dark: String
) {
    companion object {
        @Suppress("MagicNumber")
        @VisibleForTesting
        fun parseColorCode(colorCode: String): Int {
            // Any failure of parseColor is rethrown as InvalidResponse, with that failure as the
            // cause.
            return runCatching {
                Color.parseColor(colorCode)
            }.getOrElse {
                throw SmartpassApiException.InvalidResponse(it)
            }
        }
    }

    /**
     * Light is parsed first, so a bad light string throws before dark is tried.
     */
    fun toColorCode(): ColorCode = ColorCode(
        parseColorCode(light),
        parseColorCode(dark)
    )
}
