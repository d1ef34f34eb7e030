/*
 * Maps a lazy-list index to whatever itemContent returns for that position and its shelf item.
 */
package com.lanretix.smartpass.ui.ai

import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem

internal class ShelfItemsIndexedContent(
    private val itemContent: AiChatItemLabelFunction,
    private val items: List<PontaAiChatItem.ShelfItem>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        // Throws IndexOutOfBoundsException when index is outside items.
        val item = items[index]
        return itemContent(index, item)
    }
}
