/*
 * Shows one ShelfItem given only a title, the first shelf text from
 * ComposableSingletonsAiChatBodyComposeKt3.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composable

object ComposableSingletonsAiChatBodyComposeKt5 {
    @JvmField
    val instance: @Composable () -> Unit = {
        ShelfItem(
            title = "【ウィークリーローソン】コースを選んでクーポンを貰おう",
        )
    }
}
