/*
 * Picks a ColorCode's light or dark value to match the current theme.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import com.lanretix.smartpass.core.model.ColorCode
import com.lanretix.smartpass.ui.SmartpassTheme

@Composable
fun themedColor(colorCode: ColorCode): Color {
    val isLightTheme = !SmartpassTheme.color.isDark
    // Recomputed only when the code or the theme's dark flag changes.
    return remember(colorCode, !isLightTheme) {
        Color(if (isLightTheme) colorCode.light else colorCode.dark)
    }
}
