/*
 * Maps each field style to a Material 3 TextFieldColors built from the current SmartpassTheme
 * palette. colors() is composable because it reads the theme. The AiChat set keeps one container
 * colour across the focused, unfocused and disabled states and hides the indicator line in each.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import com.lanretix.smartpass.ui.SmartpassTheme

/** Colour sets of [SimpleTextField]. */
enum class AppTextFieldColors {
    /** The AI chat input: a filled field with no underline. */
    AiChat;

    @Composable
    fun colors(): TextFieldColors {
        val color = SmartpassTheme.color
        return when (this) {
            // A new enum constant needs its own branch here, because the when must be exhaustive
            // to return a value. Colour slots not listed keep their TextFieldDefaults values.
            AiChat -> TextFieldDefaults.colors(
                focusedTextColor = color.content.basicPrimary,
                unfocusedTextColor = color.content.basicPrimary,
                disabledTextColor = color.content.statusDisabled,
                focusedContainerColor = color.surface.basicSecondary,
                unfocusedContainerColor = color.surface.basicSecondary,
                disabledContainerColor = color.surface.basicSecondary,
                cursorColor = color.content.accentPrimary,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent,
                disabledIndicatorColor = Color.Transparent,
                focusedPlaceholderColor = color.content.basicTertiary,
                unfocusedPlaceholderColor = color.content.basicTertiary,
                disabledPlaceholderColor = color.content.statusDisabled,
            )
        }
    }
}
