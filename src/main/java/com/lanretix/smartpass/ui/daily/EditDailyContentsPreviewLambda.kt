package com.lanretix.smartpass.ui.daily

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription

/**
 * One class serves several preview callbacks, chosen by id. The argument is cast without a check,
 * so passing the wrong type for an id throws ClassCastException. Any id above 3 sets the select
 * description.
 */
internal class EditDailyContentsPreviewLambda(
    val id: Int,
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (this.id) {
            0 -> addCardListItems(p1 as LazyGridScope)
            1 -> ignoreList(p1 as List<*>)
            2 -> addCardGridItems(p1 as LazyGridScope)
            3 -> setDragAndDropDescription(p1 as SemanticsPropertyReceiver)
            else -> setSelectDescription(p1 as SemanticsPropertyReceiver)
        }
    }

    private fun setDragAndDropDescription(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = "ドラッグ＆ドロップで並び替え、バツマークで解除"
    }

    private fun setSelectDescription(receiver: SemanticsPropertyReceiver) {
        receiver.contentDescription = "プラスマークで追加、チェックマークで解除"
    }

    // Preview callback; the list is not used
    private fun ignoreList(list: List<*>) {
    }

    /**
     * With a null drag-and-drop state the cards are shown without reordering.
     */
    private fun addCardGridItems(scope: LazyGridScope) {
        scope.addDailyCardItems(
            contentsIds = EditDailyContentsPreviewData.contentsIds,
            items = EditDailyContentsPreviewData.items,
            dragAndDropState = null,
            onRemoveClick = {},
            cardTypesByContentsId = EditDailyContentsPreviewData.cardTypesByContentsId
        )
    }

    /**
     * Uses only the first three ids and items so both lists stay the same length.
     */
    private fun addCardListItems(scope: LazyGridScope) {
        scope.addEditableCardItems(
            columnCount = 4,
            contentsIds = EditDailyContentsPreviewData.contentsIds.take(3),
            items = EditDailyContentsPreviewData.items.take(3),
            onCheckedChange = {},
            onCheckClick = {}
        )
    }
}
