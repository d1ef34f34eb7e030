package com.lanretix.smartpass.ui.daily

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.LazyGridState

/**
 * One drag state for the previews; a preview never drags, so it only holds the preview items.
 */
internal val previewDragAndDropState: EditDailyContentsDragAndDropState by lazy {
    EditDailyContentsDragAndDropState(LazyGridState()) {}.apply {
        items = EditDailyContentsPreviewData.items
    }
}

/**
 * Preview grid of the chosen cards from the preview data, followed by the fixed cards.
 */
internal fun LazyGridScope.addCardGridItemsPreview() {
    addDailyCardItems(
        orderedIds = EditDailyContentsPreviewData.contentsIds,
        items = EditDailyContentsPreviewData.items,
        dragAndDropState = previewDragAndDropState,
        onDragAndDropItemReleaseClick = {},
        fixedCards = EditDailyContentsPreviewData.cardTypesByContentsId,
    )
}

/**
 * Preview list of the first three cards, four columns wide.
 */
internal fun LazyGridScope.addCardListItemsPreview() {
    editDailyCardList(
        spanCount = 4,
        editableIds = EditDailyContentsPreviewData.contentsIds.take(3),
        items = EditDailyContentsPreviewData.items.take(3),
        onEditableItemAddClick = {},
        onEditableItemReleaseClick = {},
    )
}
