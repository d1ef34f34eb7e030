package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem

/**
 * Renders one keyword row from item.text alone; onClick is forwarded unchanged.
 */
@JvmField
val BottomSheetLambda7: @Composable LazyItemScope.(PontaAiChatItem.SearchKeyword, () -> Unit) -> Unit = { item: PontaAiChatItem.SearchKeyword, onClick: () -> Unit ->
    ModalSearchKeywordItem(item.text, onClick = onClick)
}
