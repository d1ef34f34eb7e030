/*
 * Puts the single ShelfItem from ComposableSingletonsAiChatBodyComposeKt5 into surfaceNoClick as
 * content. The theme's surface background color, bound through let as bgColor, becomes its color.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composable

import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.surfaceNoClick

object ComposableSingletonsAiChatBodyComposeKt6 {
    @JvmField
    val instance: @Composable () -> Unit = {
        SmartpassTheme.colors.surface.background.let { bgColor ->
            surfaceNoClick(
                color = bgColor,
                content = ComposableSingletonsAiChatBodyComposeKt5.instance,
            )
        }
    }
}
