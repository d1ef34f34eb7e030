/*
 * Holds a list-item lambda for other-option entries that hands the whole item and its click
 * handler to AiChatModalOtherOptionItem unchanged.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem

@JvmField
val AiChatComposeLambda3: @Composable LazyItemScope.(PontaAiChatItem.OtherOption, () -> Unit) -> Unit = { item: PontaAiChatItem.OtherOption, onClick: () -> Unit ->
    AiChatModalOtherOptionItem(item = item, onClick = onClick)
}
