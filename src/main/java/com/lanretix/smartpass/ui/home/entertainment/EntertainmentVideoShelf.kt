/*
 * Builds the watched-videos shelf by giving EntertainmentShelf a header slot and a per-item slot
 * that draws VideoItem tiles. Each slot reports an impression when it enters composition. Item
 * clicks and impressions receive both the frame and the indexed content, so callers get the item's
 * position within its list.
 */
package com.lanretix.smartpass.ui.home.entertainment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import com.lanretix.smartpass.R
import com.lanretix.smartpass.core.model.EntertainmentFrameId
import com.lanretix.smartpass.ui.clickableItem
import com.lanretix.smartpass.ui.home.HomeShelfHeader

import kotlin.collections.IndexedValue

/**
 * The header text always comes from a fixed string resource. The title parameter is only passed on
 * as moduleType.
 */
@Composable
fun VideoShelf(
    list: List<EntertainmentFrameItem>,
    title: String?,
    showHistory: Boolean,
    onClickMore: () -> Unit,
    onClickHistory: () -> Unit,
    onClickItem: (EntertainmentFrameItem, IndexedValue<EntertainmentContentItem>) -> Unit,
    onUpdate: (EntertainmentFrameId) -> Unit,
    onHeaderImpression: () -> Unit,
    onItemImpression: (EntertainmentFrameItem, IndexedValue<EntertainmentContentItem>) -> Unit,
    highlight: Boolean
) {
    // Tiles use VideoItem's defaults: the title is shown and corners are not rounded.
    EntertainmentShelf(
        list = list,
        onUpdate = onUpdate,
        header = {
            HomeShelfHeader(
                title = stringResource(id = R.string.module_header_watched_videos),
                onClickMore = onClickMore,
                onClickHistory = if (showHistory) {
                    // The history callback is forwarded only when showHistory is true; otherwise
                    // the header receives null.
                    onClickHistory
                } else {
                    null
                },
                highlighted = highlight
            )
            DisposableEffect(Unit) {
                // Because the effect is keyed on Unit, this fires once each time the header enters
                // composition, not on every recomposition. onDispose has nothing to undo.
                onHeaderImpression()
                onDispose { }
            }
        },
        item = { frame, indexedContent ->
            VideoItem(
                title = indexedContent.value.title,
                imageUrl = indexedContent.value.imageUrl,
                modifier = Modifier.clickableItem { onClickItem(frame, indexedContent) }
            )
            DisposableEffect(Unit) {
                // The same once-per-entry rule applies to each tile. If a tile leaves composition
                // and comes back, it reports an impression again.
                onItemImpression(frame, indexedContent)
                onDispose { }
            }
        },
        type = "video",
        moduleType = title
    )
}
