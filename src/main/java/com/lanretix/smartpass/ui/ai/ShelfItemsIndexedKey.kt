/*
 * Serves as the per-index key function for the shelf items and returns null for every index.
 */
package com.lanretix.smartpass.ui.ai

import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem

internal class ShelfItemsIndexedKey(private val items: List<PontaAiChatItem.ShelfItem>) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return null
    }
}
