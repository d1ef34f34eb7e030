/*
 * Renders the live entertainment shelf by handing EntertainmentShelfList a header slot and a
 * per-item thumbnail slot, with every callback tied to the Live category. The header and each
 * thumbnail report an impression when they enter composition, and clicks go through clickableWith.
 * Thumbnails load their image asynchronously, with a placeholder drawable only in inspection mode.
 */
package com.lanretix.smartpass.ui.home.entertainment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.lanretix.smartpass.core.model.EntertainmentCategory
import com.lanretix.smartpass.core.model.EntertainmentFrameId
import com.lanretix.smartpass.core.model.LightDarkUrl
import com.lanretix.smartpass.ui.R
import com.lanretix.smartpass.ui.clickableWith
import com.lanretix.smartpass.ui.home.HomeShelfHeader

@Composable
fun EntertainmentLiveShelf(
    headerTitle: String,
    headerIcon: LightDarkUrl?,
    list: List<EntertainmentFrameItem>,
    subtitle: String?,
    onUpdate: (EntertainmentCategory, EntertainmentFrameId) -> Unit,
    onClickHeader: (EntertainmentCategory) -> Unit,
    onImpressionHeader: (EntertainmentCategory) -> Unit,
    onClickItem: (EntertainmentCategory, EntertainmentFrameItem, IndexedValue<EntertainmentContentItem>) -> Unit,
    onImpressionItem: (EntertainmentCategory, EntertainmentFrameItem, IndexedValue<EntertainmentContentItem>) -> Unit,
    showMore: Boolean
) {
    // Each callback lambda supplies LiveCategory itself, so callers always receive the Live
    // category without the shelf list passing it.
    EntertainmentShelfList(
        list = list,
        subtitle = subtitle,
        onUpdate = { onUpdate(LiveCategory, it) },
        name = "live",
        header = {
            HomeShelfHeader(
                title = headerTitle,
                image = headerIcon,
                onClickMore = if (showMore) {
                    { onClickHeader(LiveCategory) }
                } else {
                    // With showMore false, the header gets no more-click handler at all.
                    null
                }
            )
            DisposableEffect(Unit) {
                // Keyed on Unit, so this fires once each time the header enters composition, not
                // on recomposition.
                onImpressionHeader(LiveCategory)
                onDispose { }
            }
        },
        item = { frame, content ->
            LiveThumbnail(
                imageUrl = content.value.imageUrl,
                modifier = Modifier.clickableWith {
                    onClickItem(LiveCategory, frame, content)
                }
            )
            DisposableEffect(Unit) {
                // Same one-shot pattern per thumbnail; because the key never changes, the reported
                // frame and content are the values from the item's first composition.
                onImpressionItem(LiveCategory, frame, content)
                onDispose { }
            }
        }
    )
}

private val LiveCategory = EntertainmentCategory.Live

@Composable
private fun LiveThumbnail(imageUrl: String, modifier: Modifier = Modifier) {
    // At a fixed width of 240dp and an aspect ratio of 250:140, the image height is 240 × 140 /
    // 250 = 134.4dp.
    Column(
        modifier = modifier.width(240.dp),
        horizontalAlignment = Alignment.Start,
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        AsyncImage(
            model = imageUrl,
            placeholder = if (LocalInspectionMode.current) {
                // The placeholder applies only in inspection mode; at runtime nothing is drawn
                // until the image loads.
                painterResource(id = R.drawable.ic_live_on_air_thumbnail_placeholder)
            } else {
                null
            },
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(250f / 140f),
            alignment = Alignment.BottomCenter,
            contentScale = ContentScale.Fit
        )
    }
}
