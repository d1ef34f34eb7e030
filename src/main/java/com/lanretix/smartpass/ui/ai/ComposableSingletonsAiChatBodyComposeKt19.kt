package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.surfaceNoClick

/**
 * Renders lambda25 on the theme background color.
 */
@JvmField
internal val lambda19: @Composable () -> Unit = {
    surfaceNoClick(
        color = surfaceColors(SmartpassTheme).background,
        content = lambda25
    )
}
