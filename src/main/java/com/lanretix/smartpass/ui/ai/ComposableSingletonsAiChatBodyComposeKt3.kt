package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composable

/**
 * Preview content for ShelfRow with two items built by createShelfItem, using ids 0 and 1.
 */
object ComposableSingletonsAiChatBodyComposeKt3 {
    @JvmField
    val instance: @Composable () -> Unit = {
        ShelfRow(
            items = listOf(
                createShelfItem(
                    id = 0,
                    title = "【ウィークリーローソン】コースを選んでクーポンを貰おう",
                ),
                createShelfItem(
                    id = 1,
                    title = "menuで毎週使える700円割引クーポン",
                ),
            )
        )
    }
}
