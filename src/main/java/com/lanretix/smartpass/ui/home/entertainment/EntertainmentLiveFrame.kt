/*
 * Adapts the view model's Success state onto the generic EntertainmentFrame and draws each content
 * as a fixed-width thumbnail that reports impressions. Taps go to onFrameClick. onPositionChanged
 * fires through the frame's title click (passed as onRetry). onClickItem becomes the frame's
 * onUpdate. Each content's impression reaches onItemClick with the frame data and the index of the
 * shelf that holds it.
 */
package com.lanretix.smartpass.ui.home.entertainment

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.lanretix.pass.launcher.activity.impressionModifier
import com.lanretix.smartpass.core.model.EntertainmentShelfId
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.surfaceNoClick
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import kotlin.collections.IndexedValue

/**
 * onClickItem does not handle taps. It is invoked only when a shelf with hasNext is shown scrolled
 * to its end, with the frame position and shelf id, so a caller can load the next page.
 */
@Composable
fun EntertainmentLiveFrame(
    uiState: TabOsusumeViewModel.EntertainmentState.Success,
    onClickTitle: (String, Int, String) -> Unit = { _, _, _ -> },
    onPositionChanged: (HomeTitleSettings.EntertainmentFrameData) -> Unit = {},
    onClickItem: (Int, EntertainmentShelfId) -> Unit = { _, _ -> },
    onFrameClick: (String, Int, EntertainmentShelfItem, IndexedValue<EntertainmentContentItem>) -> Unit = { _, _, _, _ -> },
    onItemClick: (frameData: HomeTitleSettings.EntertainmentFrameData, content: EntertainmentContentItem, position: Int) -> Unit = { _, _, _ -> },
    state: ScrollableState? = null,
) {
    val frameData = uiState.frameData

    // Passing null for onPositionChanged hides the history button, and the shelf title and
    // between-shelf slots draw nothing. loadUniqueKey becomes the key suffix of every shelf row.
    EntertainmentFrame(
        frameIndex = frameData.position,
        frameTitle = uiState.loadUniqueKey,
        cardData = frameData.card,
        titleData = frameData.title,
        onClickTitle = onClickTitle,
        onRetry = { onPositionChanged(uiState.frameData) },
        list = uiState.items,
        onUpdate = onClickItem,
        onClickItem = onFrameClick,
        onPositionChanged = null,
        shelfTitle = { _, _ -> },
        item = { indexedFrame, indexedContent, modifier, horizontalState ->
            ContentThumbnail(
                indexedContent.value.imageUrl,
                modifier.impressionModifier(
                    indexedContent.value,
                    { content: EntertainmentContentItem ->
                        onItemClick(
                            uiState.frameData,
                            content,
                            indexedFrame.index
                        )
                    },
                    state,
                    horizontalState,
                )
            )
        },
        betweenShelf = { _, _ -> },
        state = state,
    )
}

/**
 * The column is 240dp wide, and the image fills that width at ratio 1.7857143. For example, 240 /
 * 1.7857143 gives a height of about 134.4dp.
 */
@Composable
fun ContentThumbnail(imageUrl: String, modifier: Modifier = Modifier) {
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
        modifier = modifier.width(240.dp),
    ) {
        // A local drawable placeholder is used only in inspection mode, such as previews. At
        // runtime the placeholder stays null.
        val placeholder =
            if (LocalInspectionMode.current) {
                painterResource(com.lanretix.android.smartpass.R.drawable.favorite_no_image_coupon)
            } else {
                null
            }
        // With ContentScale.Fit, the whole image fits inside the box. BottomCenter places any
        // leftover space above the image and splits side space evenly.
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.7857143f),
            placeholder = placeholder,
            alignment = Alignment.BottomCenter,
            contentScale = ContentScale.Fit,
        )
    }
}

@Composable
@Preview(name = "EntertainmentLiveFrame")
private fun Preview() {
    surfaceNoClick(
        color = SmartpassTheme.colors.background.level0,
    ) {
        EntertainmentLiveFrame(
            uiState = null!!,
        )
    }
}
