package com.lanretix.smartpass.ui.daily

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.core.model.DailyContentsId
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.horizontalDivider

/**
 * Fills the edit grid in a fixed order: the header of the chosen cards, the chosen cards in
 * orderedIds order followed by the fixed cards, a divider band, the header of the card list, the
 * list of every card in editableIds, and the notes when there are any. Headers, the band and the
 * list rows span all columns.
 */
@Suppress("LongParameterList")
fun LazyGridScope.editDailyContentsGrid(
    orderedIds: List<DailyContentsId>,
    items: List<EditDailyContentsItem>,
    dragAndDropState: EditDailyContentsDragAndDropState,
    onDragAndDropItemReleaseClick: (DailyContentsId) -> Unit,
    fixedCards: List<Pair<DailyContentsId, FixedCardType>>,
    columns: Int,
    editableIds: List<DailyContentsId>,
    onEditableItemAddClick: (DailyContentsId) -> Unit,
    onEditableItemReleaseClick: (DailyContentsId) -> Unit,
    editDescription: List<String>,
) {
    val fullSpan: androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope.() -> GridItemSpan =
        { GridItemSpan(maxLineSpan) }
    item(key = "drag_and_drop_header", span = fullSpan) { GridAreaHeader() }
    addDailyCardItems(
        orderedIds = orderedIds,
        items = items,
        dragAndDropState = dragAndDropState,
        onDragAndDropItemReleaseClick = onDragAndDropItemReleaseClick,
        fixedCards = fixedCards,
    )
    // An 8dp band separates the two areas.
    item(key = "drag_and_drop_footer", span = fullSpan) {
        horizontalDivider(
            modifier = Modifier.fillMaxWidth().height(8.dp),
            thickness = 8.dp,
            color = SmartpassTheme.color.background.level2,
        )
    }
    item(key = "editable_header", span = fullSpan) { ListAreaHeader() }
    editDailyCardList(
        spanCount = columns,
        editableIds = editableIds,
        items = items,
        onEditableItemAddClick = onEditableItemAddClick,
        onEditableItemReleaseClick = onEditableItemReleaseClick,
    )
    // No notes, no row.
    if (editDescription.isNotEmpty()) {
        item(key = "edit_description", span = fullSpan) { DescriptionTexts(editDescription) }
    }
}
