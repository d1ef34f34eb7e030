/*
 * Holds a list-item lambda for search keywords that passes only the keyword's text, plus the click
 * handler, to ModalSearchKeywordItem.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem

@JvmField
val AiChatComposeLambda2: @Composable LazyItemScope.(PontaAiChatItem.SearchKeyword, () -> Unit) -> Unit = { item: PontaAiChatItem.SearchKeyword, onClick: () -> Unit ->
    ModalSearchKeywordItem(item.text, onClick = onClick)
}
