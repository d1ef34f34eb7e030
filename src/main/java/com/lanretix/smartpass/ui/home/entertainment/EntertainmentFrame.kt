package com.lanretix.smartpass.ui.home.entertainment

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
    // The history button shows only when a listener is supplied; it reports this frame's index
    // and title.
    val onPositionChangedRemember = if (onPositionChanged != null) {
        remember(onPositionChanged, frameIndex, frameId) {
            { onPositionChanged(IndexedValue(frameIndex, frameId)) }
        }
    } else {
        null
    }
    HomeFrameScaffold(
        card = cardData,
        title = titleData,
        onTitleTextClick = onClick,
        subTitle = null,
        onHistoryClick = onPositionChangedRemember,
        listState = state,
        // onRetry carries the frame's impression callback.
        onTitleClick = { onRetry?.invoke() },
    ) { contentPadding ->
        list.forEachIndexed { shelfIndex, shelf ->
            val indexedShelf = IndexedValue(shelfIndex, shelf)
            shelfTitle(contentPadding, indexedShelf)
            // Unique per row only while shelf ids do not repeat within one frame.
            val shelfKey = "entertainment_${frameIndex}_${shelf.id.value}"
            // Clicks come from the clickable modifier handed to item. When the row is scrolled to
            // its end and the shelf has more contents, the trailing slot asks onUpdate for the
            // next page with this frame's index and the shelf id.
            HomeShelfLazyRow(
                contents = shelf.contents,
                key = { _, content -> content.id.value },
                listKey = shelfKey,
                keySuffix = frameTitle,
                contentPadding = contentPadding,
                lazyRowContent = {
                    if (shelf.hasNext) {
                        LaunchedEffect(shelf.contents.size) { onUpdate(frameIndex, shelf.id) }
                    }
                },
            ) { state, indexedValue ->
                item(
                    indexedShelf,
                    indexedValue,
                    Modifier.clickableItem {
                        onClickItem(frameId, frameIndex, indexedShelf.value, indexedValue)
                    },
                    state
                )
            }

            // lastFrame is true only for the final shelf, e.g. shelfIndex 2 of 3.
            betweenShelf.invoke(shelfIndex, shelfIndex + 1 == list.size)
        }
    }
}
