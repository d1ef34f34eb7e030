/*
 * Binds one shelf item to the item-click callback, so invoking it with no arguments reports that
 * item as its SelectableData.
 */
package com.lanretix.smartpass.ui.ai

import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem

internal class ShelfItemClickAction(
    private val onItemClick: (PontaAiChatItem.SelectableData) -> Unit,
    private val item: PontaAiChatItem.ShelfItem
) : () -> Unit {
    override fun invoke() {
        onItemClick(item)
    }
}
