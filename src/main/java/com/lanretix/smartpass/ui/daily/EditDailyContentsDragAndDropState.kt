package com.lanretix.smartpass.ui.daily

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.LayoutCoordinates
import com.lanretix.smartpass.core.model.DailyContentsId

/**
 * Long-press drag reordering of the chosen daily cards on the edit screen.
 *
 * Each card slot reports its layout (cachedAllLayouts, by id value); a drag starts on the card
 * under the finger, the card follows the finger as a floating copy drawn at absolutePosition, and
 * passing over another chosen card moves the dragged card to that card's place. Fixed cards
 * (pendingIds) never move and are never a drop target.
 *
 * @param gridState the grid's state
 * @param onIdsSwapped receives the order after each move during a drag
 */
@Stable
class EditDailyContentsDragAndDropState(
    val gridState: LazyGridState,
    val onIdsSwapped: (List<DailyContentsId>) -> Unit,
) {
    /** The order shown now, including moves of the drag in progress. */
    var currentOrder: List<DailyContentsId> = emptyList()

    /** Ids of the fixed cards. */
    var pendingIds: List<DailyContentsId> = emptyList()

    /** The items, to find the card drawn while dragging. */
    var items: List<EditDailyContentsItem> = emptyList()

    val draggedId: MutableState<DailyContentsId?> = mutableStateOf(null)

    /** The card being dragged, or null when there is no drag. */
    var draggedItem: EditDailyContentsItem? by mutableStateOf(null)
        private set

    /** Top left of the floating card, in the coordinates of the grid's box. */
    var absolutePosition: Offset by mutableStateOf(Offset.Zero)
        private set

    /**
     * Layouts by id value. These are plain maps, not snapshot state, so writing them never
     * recomposes.
     */
    val cachedAllLayouts = mutableMapOf<String, LayoutCoordinates>()
    val cachedFixedLayouts = mutableMapOf<String, LayoutCoordinates>()
    val cachedItemLayouts = mutableMapOf<DailyContentsId, LayoutCoordinates>()

    private var rootCoordinates: LayoutCoordinates? = null

    /** Where the finger touched the card, from the card's top left. */
    private var touchOffsetInCard = Offset.Zero

    /** Takes a new order from outside, unless a drag is in progress. */
    fun applyExternalSelectedIds(ids: List<DailyContentsId>) {
        if (draggedId.value == null) currentOrder = ids
    }

    fun onRootLayoutPositioned(coordinates: LayoutCoordinates) {
        rootCoordinates = coordinates
    }

    /** The bounds of a card slot in the box's coordinates, or null when it is not laid out. */
    private fun boundsOf(id: DailyContentsId): Rect? {
        val root = rootCoordinates ?: return null
        val coordinates = cachedAllLayouts[id.value] ?: return null
        if (!root.isAttached || !coordinates.isAttached) return null
        return runCatching { root.localBoundingBoxOf(coordinates, clipBounds = false) }.getOrNull()
    }

    /** A chosen (movable) card whose slot holds the point. */
    private fun movableIdAt(point: Offset): DailyContentsId? =
        currentOrder.firstOrNull { id -> id !in pendingIds && boundsOf(id)?.contains(point) == true }

    /** A long press began at offset: the card under it, if any, starts to move. */
    fun onDragStart(offset: Offset) {
        val id = movableIdAt(offset) ?: return
        val bounds = boundsOf(id) ?: return
        draggedId.value = id
        draggedItem = items.firstOrNull { it.contentsId == id }
        absolutePosition = bounds.topLeft
        touchOffsetInCard = offset - bounds.topLeft
    }

    /**
     * The finger moved by dragOffset to offset. Returns true while a card is being dragged, so the
     * caller consumes the event.
     */
    fun onDrag(offset: Offset, dragOffset: Offset): Boolean {
        val id = draggedId.value ?: return false
        absolutePosition += dragOffset
        val target = movableIdAt(offset)
        if (target != null && target != id) {
            val order = currentOrder.toMutableList()
            val from = order.indexOf(id)
            val to = order.indexOf(target)
            if (from >= 0 && to >= 0) {
                order.removeAt(from)
                order.add(to, id)
                currentOrder = order
                onIdsSwapped(order)
            }
        }
        return true
    }

    /** The drag ended: returns the resulting order and clears the drag. */
    fun onDragEnd(): List<DailyContentsId> {
        val result = currentOrder
        clearDrag()
        return result
    }

    /** The drag was cancelled: the given order is shown again. */
    fun onDragCancel(ids: List<DailyContentsId>) {
        clearDrag()
        currentOrder = ids
        onIdsSwapped(ids)
    }

    private fun clearDrag() {
        draggedId.value = null
        draggedItem = null
        touchOffsetInCard = Offset.Zero
    }

    /** Where the finger is now, in the box's coordinates. */
    fun currentDragPosition(): Offset = absolutePosition + touchOffsetInCard
}
