/*
 * Reads the theme's surface background color and passes it to surfaceNoClick as color, with the
 * two-message column from ComposableSingletonsAiChatBodyComposeKt22 as content.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composable

import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.surfaceNoClick

object ComposableSingletonsAiChatBodyComposeKt23 {
    @JvmField
    val instance: @Composable () -> Unit = {
        SmartpassTheme.colors.surface.background.let { bgColor ->
            surfaceNoClick(
                color = bgColor,
                content = ComposableSingletonsAiChatBodyComposeKt22.instance,
            )
        }
    }
}
