/*
 * Composes the shelf item at a given lazy-list index, using the shared haze state and a click
 * action that reports the item through onItemClick.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem
import dev.chrisbanes.haze.HazeState

internal class ShelfItemsIndexedItem(
    private val items: List<PontaAiChatItem.ShelfItem>,
    private val hazeState: HazeState,
    private val onItemClick: (PontaAiChatItem.SelectableData) -> Unit
) :
    @Composable
    (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // The index must be below items.size, because nothing here checks its bounds.
        val item = items[index]
        // The image is only used when both variants are present
        val imageUrl = item.imageUrl.takeIf { it.light.isNotEmpty() && it.dark.isNotEmpty() }
        // imageUrl is null when either variant is empty, for example when the light URL is set but
        // the dark URL is empty.
        ShelfItem(
            title = item.text,
            imageUrl = imageUrl,
            hazeState = hazeState,
            onClick = ShelfItemClickAction(
                onItemClick,
                item,
            )
        )
    }
}
