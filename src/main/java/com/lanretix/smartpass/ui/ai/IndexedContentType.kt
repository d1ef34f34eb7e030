/*
 * Maps a list position to the runtime class of the item there, so items of the same subclass
 * match.
 */
package com.lanretix.smartpass.ui.ai

import com.lanretix.smartpass.ui.ai.data.AiChatItem

internal class IndexedContentType(
    val items: List<AiChatItem>
) : (Int) -> Class<out AiChatItem> {

    override fun invoke(index: Int): Class<out AiChatItem> {
        return items[index].javaClass
    }
}
