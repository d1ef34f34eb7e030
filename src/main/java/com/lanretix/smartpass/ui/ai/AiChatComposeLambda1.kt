/*
 * Holds a list-item lambda that passes the whole citation and its click handler unchanged to
 * ModalCitationItem for display.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem

@JvmField
val AiChatComposeLambda1: @Composable LazyItemScope.(PontaAiChatItem.Citation, () -> Unit) -> Unit = { item: PontaAiChatItem.Citation, onClick: () -> Unit ->
    ModalCitationItem(item, onClick = onClick)
}
