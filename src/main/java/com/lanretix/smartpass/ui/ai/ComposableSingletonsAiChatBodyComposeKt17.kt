package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.surfaceNoClick

/**
 * Renders ComposableSingletonsAiChatBodyComposeKt23's content on the theme background color.
 */
@JvmField
internal val lambda17: @Composable () -> Unit = {
    surfaceNoClick(
        color = SmartpassTheme.surfaceColors.background,
        content = ComposableSingletonsAiChatBodyComposeKt23.instance
    )
}
