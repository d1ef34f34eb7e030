/*
 * Shows a DateLabel whose text is the formatted value of a PontaAiChatItem.TimeStamp built from
 * 0L.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composable

import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem

object ComposableSingletonsAiChatBodyComposeKt7 {
    @JvmField
    val instance: @Composable () -> Unit = {
        DateLabel(
            text = PontaAiChatItem.TimeStamp(0L).formatted
        )
    }
}
