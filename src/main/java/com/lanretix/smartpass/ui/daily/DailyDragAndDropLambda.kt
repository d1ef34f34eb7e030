/*
 * Serves three drag-and-drop callbacks on one EditDailyContentsDragAndDropState, chosen by kind.
 * Kind 0 records a layout's root position, kind 1 picks the dragged item from a drag delta, and
 * any other kind applies the stored offsets to a graphics layer. These callbacks share data only
 * through dragAndDropState's fields.
 */
package com.lanretix.smartpass.ui.daily

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInRoot

class DailyDragAndDropLambda(
    val dragAndDropState: EditDailyContentsDragAndDropState,
    val kind: Int
) : Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        val dragAndDropState = this.dragAndDropState
        when (kind) {
            0 -> {
                // Each branch casts value to its own expected type, and a value of any other type
                // throws.
                val onGloballyPositioned = value as LayoutCoordinates
                val position = onGloballyPositioned.positionInRoot()
                dragAndDropState.dragPosition = position
            }

            1 -> {
                val dragAmount = value as Offset
                val currentPosition = dragAndDropState.dragPosition
                val newPosition = currentPosition + dragAmount
                val itemsPositions = dragAndDropState.itemPositions

                // Hit test: find which item entry contains the drag position and is not pending
                val targetEntry = itemsPositions.entries.firstOrNull { entry ->
                    val (pos, size) = entry.value
                    // Both ranges include their edges, so a point on a shared border matches
                    // whichever entry is reached first.
                    newPosition.x in pos.x..(pos.x + size.width) &&
                            newPosition.y in pos.y..(pos.y + size.height) &&
                            dragAndDropState.pendingIds.contains(entry.key).not()
                }

                // If nothing is hit, or the key is missing from itemIds, the call returns and
                // leaves the state unchanged.
                val movedItemId = targetEntry?.key?.let { dragAndDropState.itemIds[it] } ?: return

                val (pos, _) = itemsPositions[movedItemId.contentsId] ?: return

                dragAndDropState.draggedId = movedItemId
                dragAndDropState.dragOffset = Offset.Zero
                // This uses the old dragPosition, not newPosition. For example, a target at (100,
                // 40) with dragPosition (20, 10) gives (80, 30).
                dragAndDropState.dragStartOffset =
                    Offset(
                        x = pos.x - currentPosition.x,
                        y = pos.y - currentPosition.y
                    )
            }

            else -> {
                val graphicsLayer = value as GraphicsLayerScope
                val dragStartOffset = dragAndDropState.dragStartOffset
                val dragOffset = dragAndDropState.dragOffset
                graphicsLayer.translationX = dragStartOffset.x + dragOffset.x
                graphicsLayer.translationY = dragStartOffset.y + dragOffset.y
            }
        }
    }
}
