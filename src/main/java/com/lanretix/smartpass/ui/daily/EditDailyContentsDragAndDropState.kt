package com.lanretix.smartpass.ui.daily

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import com.lanretix.smartpass.core.model.DailyContentsId

@Stable
class EditDailyContentsDragAndDropState(
    val gridState: LazyGridState,
    val onIdsSwapped: (List<DailyContentsId>) -> Unit,
) {
    val itemIds: MutableState<List<DailyContentsId>> =
        mutableStateOf(emptyList())

    val pendingIds = mutableStateOf<List<DailyContentsId>>(
        emptyList()
    )

    val draggedId: MutableState<DailyContentsId?> =
        mutableStateOf<DailyContentsId?>(null)

    val dragOffset: MutableState<Offset> =
        mutableStateOf(Offset.Zero)

    val dragStartOffset: MutableState<Offset> =
        mutableStateOf(Offset.Zero)

    val dragPosition: MutableState<Offset> =
        mutableStateOf(Offset.Zero)

    /**
     * These two maps are plain collections, not snapshot state, so writing to them never triggers
     * recomposition.
     */
    val itemBounds = mutableMapOf<DailyContentsId, Rect>()

    val itemPositions = mutableMapOf<DailyContentsId, Offset>()

    /**
     * This reads snapshot state, so a composable calling it recomposes whenever the drag position
     * changes.
     */
    fun currentDragPosition(): Offset = dragPosition.value
}
