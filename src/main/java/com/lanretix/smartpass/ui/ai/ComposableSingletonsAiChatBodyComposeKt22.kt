package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

import com.lanretix.smartpass.ui.ai.data.AiChatItem

/**
 * Preview content that shows the same message twice, so the animated and static renderings of
 * PontaTextMessage can be compared side by side.
 */
object ComposableSingletonsAiChatBodyComposeKt22 {
    @JvmField
    val instance: @Composable () -> Unit = {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
            PontaTextMessage(
                text = AiChatItem.AnimMessageData(
                    srcText = "Pontaパスで使えるローソンのクーポンを探してきました！",
                    animTextLength = null,
                ),
                isFirst = true,
            )
            // Same data with isFirst false, so without the Ponta icon. animTextLength is null in
            // both, so the whole text shows at once.
            PontaTextMessage(
                text = AiChatItem.AnimMessageData(
                    srcText = "Pontaパスで使えるローソンのクーポンを探してきました！",
                    animTextLength = null,
                ),
                isFirst = false,
            )
        }
    }
}
