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

fun LazyGridScope.addDailyCardItems(
    localDragAndDropIds: List<DailyContentsId>,
    dailyContentsItemList: List<EditDailyContentsItem>,
    dragAndDropState: EditDailyContentsDragAndDropState,
    onDragAndDropItemReleaseClick: (DailyContentsId) -> Unit,
    fixedCards: List<Pair<DailyContentsId, FixedCardType>>,
) {
    // Fixed cards are placed after the draggable cards.
    val allIds = localDragAndDropIds + fixedCards.map { it.first }

    // Keys come from id.value, so no two ids across the draggable and fixed lists may share a
    // value; Compose rejects duplicate keys in a lazy grid.
    items(
        count = allIds.size,
        key = { index -> allIds[index].value },
    ) { index ->
        val id = allIds[index]
        // Matched by value, so a draggable id that shares a value with a fixed card is shown as
        // that fixed card.
        val fixedType = fixedCards.firstOrNull { it.first.value == id.value }

        Box(
            modifier = Modifier
                .animateItem()
                .onGloballyPositioned { layoutCoordinates ->
                    if (fixedType != null) {
                        dragAndDropState.cachedFixedLayouts[id.value] = layoutCoordinates
                    } else {
                        val contentsItem = dailyContentsItemList.firstOrNull { it.contentsId == id }
                        if (contentsItem != null) {
                            dragAndDropState.cachedItemLayouts[contentsItem] = layoutCoordinates
                        }
                    }

                    // Every slot, fixed or draggable, is recorded here by id value, even one with
                    // no matching item.
                    dragAndDropState.cachedAllLayouts[id.value] = layoutCoordinates
                }
                .padding(bottom = 16.dp),
            contentAlignment = Alignment.Center,
        ) {
            if (fixedType != null) {
                FixedCard(
                    cardType = fixedType.second,
                )
            } else {
                // An id with no matching item leaves an empty, padded box in its slot.
                val contentsItem = dailyContentsItemList.firstOrNull { it.contentsId == id }
                if (contentsItem != null) {
                    val isTargetDragging =
                        dragAndDropState.draggedId.value?.contentsId == contentsItem.contentsId

                    // Dragging is checked first because draggedId is non-null in both dragging
                    // states.
                    val dragState = when {
                        isTargetDragging -> DragState.Dragging
                        dragAndDropState.draggedId.value != null -> DragState.OtherDragging
                        else -> DragState.Idle
                    }

                    // The spacer matches the card size, so the grid keeps the slot instead of
                    // shifting later cards.
                    if (isTargetDragging) {
                        // Keeps the slot of the card that is being dragged.
                        Spacer(
                            modifier = Modifier.size(
                                width = dimensionResource(R.dimen.daily_card_width),
                                height = dimensionResource(R.dimen.daily_card_height),
                            ),
                        )
                    } else {
                        // Keyed on the callback and item, so the same lambda is reused until one
                        // of them changes.
                        val onReleaseClick = remember(onDragAndDropItemReleaseClick, contentsItem) {
                            { onDragAndDropItemReleaseClick(contentsItem.contentsId) }
                        }
                        EditDailyContentItem(
                            item = contentsItem,
                            onDragAndDropItemReleaseClick = onReleaseClick,
                            dragState = dragState,
                        )
                    }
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
                content = remember { EditDailyContentsPreviewLambda(2) },
            )
        },
    )
}
