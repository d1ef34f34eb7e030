/*
 * Passes the DateLabel from ComposableSingletonsAiChatBodyComposeKt7 to surfaceNoClick as content,
 * colored with SmartpassTheme.colors.surface.background, in the same pattern as the other wrapper
 * objects here.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composable

import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.surfaceNoClick

object ComposableSingletonsAiChatBodyComposeKt8 {
    @JvmField
    val instance: @Composable () -> Unit = {
        SmartpassTheme.colors.surface.background.let { bgColor ->
            surfaceNoClick(
                color = bgColor,
                content = ComposableSingletonsAiChatBodyComposeKt7.instance,
            )
        }
    }
}
