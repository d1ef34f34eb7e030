/*
 * Renders the home screen's magazine shelf by giving EntertainmentShelf a header slot and a
 * per-item slot. Clicks and first-composition impressions of the header and of each item go to the
 * caller's callbacks. Item callbacks receive the frame and the IndexedValue content, so the caller
 * also gets the item's position.
 */
package com.lanretix.smartpass.ui.home.entertainment

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.lanretix.smartpass.core.model.EntertainmentFrameId
import com.lanretix.smartpass.ui.R
import com.lanretix.smartpass.ui.handleClick
import com.lanretix.smartpass.ui.home.HomeShelfHeader

@Composable
internal fun EntertainmentMagazineShelf(
    list: List<EntertainmentFrameItem>,
    tag: String?,
    onClickMore: () -> Unit,
    onClickItem: (frame: EntertainmentFrameItem, content: IndexedValue<EntertainmentContentItem>) -> Unit,
    onUpdate: (EntertainmentFrameId) -> Unit,
    onHeaderImpression: () -> Unit,
    onItemImpression: (frame: EntertainmentFrameItem, content: IndexedValue<EntertainmentContentItem>) -> Unit,
    isSBTab: Boolean,
) {
    EntertainmentShelf(
        items = list,
        onUpdate = onUpdate,
        header = {
            HomeShelfHeader(
                title = stringResource(id = R.string.home_title_entertainment_magazine),
                onClickMore = onClickMore,
                highlighted = isSBTab
            )
            DisposableEffect(Unit) {
                // The effect is keyed on Unit, so this fires once when the header enters
                // composition and not on recomposition. It fires again only if the header leaves
                // composition and comes back.
                onHeaderImpression()
                // DisposableEffect must return onDispose; there is nothing to undo here.
                onDispose { }
            }
        },
        item = { frame, indexedContent ->
            with(indexedContent.value) {
                EntertainmentShelfMagazineItem(
                    imageUrl = imageUrl,
                    title = title,
                    modifier = Modifier.handleClick {
                        onClickItem(frame, indexedContent)
                    }
                )
            }
            DisposableEffect(Unit) {
                // Fires once each time this item enters composition, with the same frame and index
                // that a click would report.
                onItemImpression(frame, indexedContent)
                onDispose { }
            }
        },
        apiType = "magazine",
        sid = tag
    )
}
