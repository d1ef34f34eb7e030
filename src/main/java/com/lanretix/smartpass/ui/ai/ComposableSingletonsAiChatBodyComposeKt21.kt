package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.surfaceNoClick

/**
 * Renders ComposableSingletonsAiChatBodyComposeKt3's shelf row on the theme background color.
 */
@JvmField
internal val lambda21: @Composable () -> Unit = {
    surfaceNoClick(
        color = SmartpassTheme.surfaceColors.background,
        content = ComposableSingletonsAiChatBodyComposeKt3.instance
    )
}
