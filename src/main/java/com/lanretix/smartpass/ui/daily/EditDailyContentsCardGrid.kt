package com.lanretix.smartpass.ui.daily

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.DailyContentsId
import com.lanretix.smartpass.ui.component.surfaceNoClick

/**
 * The chosen cards in orderedIds order, then the fixed cards. Each slot reports its layout to the
 * drag state, which finds the card under the finger by it. The card being dragged leaves an empty
 * slot of its size (a floating copy is drawn over the grid); the others fade while a card is
 * dragged.
 */
fun LazyGridScope.addDailyCardItems(
    orderedIds: List<DailyContentsId>,
    items: List<EditDailyContentsItem>,
    dragAndDropState: EditDailyContentsDragAndDropState,
    onDragAndDropItemReleaseClick: (DailyContentsId) -> Unit,
    fixedCards: List<Pair<DailyContentsId, FixedCardType>>,
) {
    val allIds = orderedIds + fixedCards.map { it.first }
    // Keys come from id.value; the chosen and fixed ids never share a value.
    items(
        count = allIds.size,
        key = { index -> allIds[index].value },
    ) { index ->
        val id = allIds[index]
        val fixedType = fixedCards.firstOrNull { it.first == id }?.second
        Box(
            modifier = Modifier
                .animateItem()
                .onGloballyPositioned { layoutCoordinates ->
                    if (fixedType != null) {
                        dragAndDropState.cachedFixedLayouts[id.value] = layoutCoordinates
                    } else {
                        dragAndDropState.cachedItemLayouts[id] = layoutCoordinates
                    }
                    dragAndDropState.cachedAllLayouts[id.value] = layoutCoordinates
                }
                .padding(bottom = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            if (fixedType != null) {
                FixedCard(type = fixedType)
            } else {
                // An id with no item leaves an empty slot.
                val contentsItem = items.firstOrNull { it.contentsId == id } ?: return@Box
                val draggedId = dragAndDropState.draggedId.value
                val dragState = when {
                    draggedId == id -> DragState.Dragging
                    draggedId != null -> DragState.OtherDragging
                    else -> DragState.Idle
                }
                if (dragState == DragState.Dragging) {
                    Spacer(
                        modifier = Modifier.size(
                            width = dimensionResource(R.dimen.daily_card_width),
                            height = dimensionResource(R.dimen.daily_card_height),
                        ),
                    )
                } else {
                    EditDailyContentItem(
                        item = contentsItem,
                        onDeleteClick = { onDragAndDropItemReleaseClick(id) },
                        state = dragState,
                    )
                }
            }
        }
    }
}

@Preview
@Composable
internal fun PreviewDailyCardDragAndDropGrid() {
    surfaceNoClick(
        content = {
            LazyVerticalGrid(
                modifier = Modifier.fillMaxSize(),
                columns = GridCells.Fixed(4),
                content = { addCardGridItemsPreview() },
            )
        },
    )
}
