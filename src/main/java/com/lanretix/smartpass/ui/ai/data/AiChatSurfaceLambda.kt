/*
 * Wraps the prompt guide overlay in a non-clickable surface filled with the theme's background
 * surface color.
 */
package com.lanretix.smartpass.ui.ai.data

import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.surfaceColors
import com.lanretix.smartpass.ui.component.surfaceNoClick

internal val AiChatSurfaceLambda: @Composable () -> Unit = {
    surfaceNoClick(color = SmartpassTheme.surfaceColors.background, content = AiChatPromptTextLambda)
}
