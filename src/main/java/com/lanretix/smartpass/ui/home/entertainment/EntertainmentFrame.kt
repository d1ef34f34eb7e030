package com.lanretix.smartpass.ui.home.entertainment

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.core.model.EntertainmentShelfId
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.clickableItem
import com.lanretix.smartpass.ui.home.HomeFrameScaffold
import com.lanretix.smartpass.ui.home.HomeShelfLazyRow
import kotlin.collections.IndexedValue

@Composable
fun EntertainmentFrame(
    frameIndex: Int,
    frameTitle: String?,
    cardData: HomeTitleSettings.CardData,
    titleData: HomeTitleSettings.TitleData?,
    onClickTitle: (String, Int, String) -> Unit,
    onRetry: (() -> Unit)?,
    list: List<EntertainmentShelfItem>,
    onUpdate: (Int, EntertainmentShelfId) -> Unit,
    onClickItem: (String, Int, EntertainmentShelfItem, IndexedValue<EntertainmentContentItem>) -> Unit,
    onPositionChanged: ((IndexedValue<String>) -> Unit)?,
    shelfTitle: @Composable (PaddingValues, IndexedValue<EntertainmentShelfItem>) -> Unit,
    item: @Composable (
        indexedFrame: IndexedValue<EntertainmentShelfItem>,
        indexedContent: IndexedValue<EntertainmentContentItem>,
        modifier: Modifier,
        horizontalState: ScrollableState
    ) -> Unit,
    betweenShelf: @Composable (index: Int, lastFrame: Boolean) -> Unit,
    state: ScrollableState?
) {
    // frameId is "" when titleData or its text is null. The click and click-item callbacks still
    // receive it.
    val frameId = titleData?.text.orEmpty()
    // Keyed on the callback, id and index, so the scaffold gets the same lambda across
    // recompositions until one of them changes.
    val onClick = remember(onClickTitle, frameId, frameIndex) {
        { linkUrl: String -> onClickTitle(frameId, frameIndex, linkUrl) }
    }
    // Stays null rather than becoming a no-op lambda when no listener is supplied.
    val onPositionChangedRemember = if (onPositionChanged != null) {
        remember(onPositionChanged, frameIndex, frameId) {
            { onPositionChanged(IndexedValue(frameIndex, frameId)) }
        }
    } else {
        null
    }
    // Always non-null for the scaffold. Its argument is ignored, and it does nothing when onRetry
    // is null.
    val onRetryRemember = remember(onRetry) {
        { _: Any? -> if (onRetry != null) onRetry() }
    }
    HomeFrameScaffold(
        cardData = cardData,
        title = titleData,
        onClick = onClick,
        header = null,
        onPositionChanged = onPositionChangedRemember,
        state = state,
        onRetry = onRetryRemember
    ) { contentPadding ->
        list.forEachIndexed { shelfIndex, shelf ->
            val indexedShelf = IndexedValue(shelfIndex, shelf)
            shelfTitle(contentPadding, indexedShelf)
            // Unique per row only while shelfId values do not repeat within one frame.
            val shelfKey = "entertainment_${frameIndex}_${shelf.shelfId}"
            // onClick is empty because clicks come from the clickableItem modifier handed to item.
            // Paging reports this frame's index and the shelf id to onUpdate.
            HomeShelfLazyRow(
                list = shelf.contents,
                onClick = {},
                shelfKey = shelfKey,
                title = frameTitle,
                impressionTracker = null,
                loadMoreData = { onUpdate(frameIndex, shelf.shelfId) },
                contentPadding = contentPadding,
            ) { state, indexedValue ->
                item(
                    indexedShelf,
                    indexedValue,
                    Modifier.clickableItem(
                        { onClickItem(frameId, frameIndex, indexedShelf.value, indexedValue) },
                        false,
                        7
                    ),
                    state
                )
            }

            // lastFrame is true only for the final shelf, e.g. shelfIndex 2 of 3.
            betweenShelf.invoke(shelfIndex, shelfIndex + 1 == list.size)
        }
    }
}
