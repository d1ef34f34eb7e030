/*
 * Draws AiChatCompose in its PontaMessage view type, stretched to full width, with lambda22
 * supplying the content inside.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@JvmField
internal val lambda16: @Composable () -> Unit = {
    AiChatCompose(
        viewType = AiChatViewType.PontaMessage,
        modifier = Modifier.fillMaxWidth(),
        content = lambda22
    )
}
