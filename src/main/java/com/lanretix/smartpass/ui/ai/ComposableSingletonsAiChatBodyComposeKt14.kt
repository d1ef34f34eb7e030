/*
 * Shows lambda20's AiChatBody, built from previewUiState, on a non-clickable surface filled with
 * the theme background color.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.surfaceNoClick

@JvmField
internal val lambda14: @Composable () -> Unit = {
    surfaceNoClick(
        color = SmartpassTheme.surfaceColors.background,
        content = lambda20
    )
}
