package com.lanretix.smartpass.ui.home.entertainment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.lanretix.smartpass.core.model.EntertainmentFrameId
import com.lanretix.smartpass.ui.R
import com.lanretix.smartpass.ui.handleClick
import com.lanretix.smartpass.ui.home.HomeShelfHeader

/**
 * Renders the music shelf through EntertainmentShelf in the same way as the magazine shelf, adding
 * a history handler when hasHistory is true and giving every item one shared thumbnail height. The
 * height starts as null. The first item to measure its thumbnail reports it through onSizeFixed,
 * and that state write recomposes the items with the fixed height.
 */
@Composable
internal fun EntertainmentMusicShelf(
    list: List<EntertainmentFrameItem>,
    tag: String?,
    hasHistory: Boolean,
    onClickMore: () -> Unit,
    onClickHistory: () -> Unit,
    onClickItem: (frame: EntertainmentFrameItem, content: IndexedValue<EntertainmentContentItem>) -> Unit,
    onUpdate: (EntertainmentFrameId) -> Unit,
    onHeaderImpression: () -> Unit,
    onItemImpression: (frame: EntertainmentFrameItem, content: IndexedValue<EntertainmentContentItem>) -> Unit,
    isSBTab: Boolean

) {
    // Remembered, so it survives recomposition but goes back to null if the shelf leaves
    // composition.
    val height = remember {
        mutableStateOf<Dp?>(null)
    }

    // Only the first reported thumbnail height is kept, so all items share it
    fun onSizeFixed(size: Dp) {
        // Later reports are ignored: if the first item reports 96.dp and a later one 104.dp, every
        // item keeps 96.dp.
        if (height.value == null) {
            height.value = size
        }
    }

    EntertainmentShelf(
        list = list,
        onUpdate = onUpdate,
        header = {
            HomeShelfHeader(
                title = stringResource(id = R.string.home_title_entertainment_music),
                onClickMore = onClickMore,
                onClickHistory = if (hasHistory) onClickHistory else null,
                highlighted = isSBTab
            )
            DisposableEffect(Unit) {
                onHeaderImpression()
                onDispose { }
            }
        },
        item = { frame, indexedContent ->
            with(indexedContent.value) {
                EntertainmentShelfMusicItem(
                    imageUrl = imageUrl,
                    title = title,
                    thumbnailHeight = height.value,
                    onGetThumbnailHeight = if (height.value == null) ::onSizeFixed else null,
                    modifier = Modifier.handleClick {
                        onClickItem(frame, indexedContent)
                    }
                )
            }
            DisposableEffect(Unit) {
                onItemImpression(frame, indexedContent)
                onDispose { }
            }
        },
        listKey = "music",
        testTag = tag
    )
}
