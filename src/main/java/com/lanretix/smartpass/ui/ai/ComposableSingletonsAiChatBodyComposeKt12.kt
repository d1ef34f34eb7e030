/*
 * Wraps lambda1's AnimatedStateBackground in a non-clickable surface whose color is the theme
 * background.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.surfaceNoClick

@JvmField
internal val lambda12: @Composable () -> Unit = {
    surfaceNoClick(
        color = SmartpassTheme.surfaceColors.background,
        content = lambda1
    )
}
