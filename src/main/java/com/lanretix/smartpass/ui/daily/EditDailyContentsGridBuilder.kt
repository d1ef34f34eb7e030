package com.lanretix.smartpass.ui.daily

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import com.lanretix.smartpass.core.model.DailyContentsId
import lambdas.IndexedInvokeFunction2

/**
 * Fills the grid in a fixed order: the drag-and-drop header, the ordered draggable cards, the
 * footer, the editable header, the editable cards, and an optional description row.
 */
class EditDailyContentsGridBuilder(
    val dailyContentsItemList: List<EditDailyContentsItem>,
    val dragAndDropState: EditDailyContentsDragAndDropState,
    val onDragAndDropItemReleaseClick: (DailyContentsId) -> Unit,
    val fixedCards: List<DailyContentsId>,
    val groupKey: Int,
    val editableIds: List<DailyContentsId>,
    val onEditableItemAddClick: (DailyContentsId) -> Unit,
    val onEditableItemReleaseClick: (DailyContentsId) -> Unit,
    val editDescription: List<String>,
    val localDragAndDropIds: MutableState<List<DailyContentsId>>
) : Function1<LazyGridScope, Unit> {
    override fun invoke(lazyGridScope: LazyGridScope) {
        val itemsById = this.dailyContentsItemList
        val dragAndDropState = this.dragAndDropState
        val onDragAndDropItemReleaseClick = this.onDragAndDropItemReleaseClick
        val fixedCards = this.fixedCards
        val editableIds = this.editableIds
        val onEditableItemAddClick = this.onEditableItemAddClick
        val onEditableItemReleaseClick = this.onEditableItemReleaseClick
        val editDescription = this.editDescription
        lazyGridScope.item(
            span = IndexedInvokeFunction2(
                this.groupKey,
                6
            ),
            content = `ComposableSingletons$EditDailyContentsScreenKt`.dragAndDropSectionHeader
        )
        // Reading localDragAndDropIds.value here means the card order follows the state's current
        // value each time this builder runs.
        lazyGridScope.addDailyCardItems(
            orderedDragAndDropIds = this.localDragAndDropIds.value,
            itemsById = itemsById,
            dragAndDropState = dragAndDropState,
            onDragAndDropItemReleaseClick = onDragAndDropItemReleaseClick,
            fixedCards = fixedCards
        )
        lazyGridScope.item(
            span = IndexedInvokeFunction2(
                this.groupKey,
                7
            ),
            content = `ComposableSingletons$EditDailyContentsScreenKt`.dragAndDropSectionFooter
        )
        lazyGridScope.item(
            span = IndexedInvokeFunction2(this.groupKey, 8),
            content = `ComposableSingletons$EditDailyContentsScreenKt`.editableSectionHeader
        )
        // Editable cards come from the captured editableIds, not from the reorderable local list.
        lazyGridScope.addEditableCardItems(
            groupKey = this.groupKey,
            editableIds = editableIds,
            itemsById = itemsById,
            onEditableItemAddClick = onEditableItemAddClick,
            onEditableItemReleaseClick = onEditableItemReleaseClick
        )
        // When editDescription is empty, no description item is added at all, rather than an empty
        // row.
        if (editDescription.isNotEmpty()) {
            lazyGridScope.item(
                span = IndexedInvokeFunction2(this.groupKey, 9),
                content = { EditDescriptionLambda(editDescription) }
            )
        }
    }
}
