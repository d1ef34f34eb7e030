/*
 * Maps a list position to whatever itemContent returns for that index and the item stored there.
 */
package com.lanretix.smartpass.ui.ai

import com.lanretix.smartpass.ui.ai.data.AiChatItem

internal class IndexedItemContent(
    val itemContent: AiChatItemLabelFunction,
    val items: List<AiChatItem>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        return itemContent(index, items[index])
    }
}
