/*
 * Renders one ShelfRow whose list holds two entries built by createShelfItem, with indexes 0 and 1
 * in list order and a different coupon title as text for each.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composable

object ComposableSingletonsAiChatBodyComposeKt3 {
    @JvmField
    val instance: @Composable () -> Unit = {
        ShelfRow(
            items = listOf(
                createShelfItem(
                    index = 0,
                    text = "【ウィークリーローソン】コースを選んでクーポンを貰おう",
                ),
                createShelfItem(
                    index = 1,
                    text = "menuで毎週使える700円割引クーポン",
                ),
            )
        )
    }
}
