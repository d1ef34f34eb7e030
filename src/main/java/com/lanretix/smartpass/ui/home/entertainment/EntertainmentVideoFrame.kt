/*
 * Renders a video shelf on the home screen by adapting a successful entertainment state to the
 * shared EntertainmentFrame layout. VideoFrame passes the frame's position, load key, card and
 * title through unchanged. It wraps the frame and history click callbacks so that they carry this
 * frame's data, and it supplies VideoCard to draw each content item. Item clicks reach onClickItem
 * through the impression modifier, which also receives the vertical and horizontal scroll states.
 * Preview builds a sample state so the frame can be viewed at design time.
 */
package com.lanretix.smartpass.ui.home.entertainment

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.impressionModifier
import com.lanretix.smartpass.core.model.EntertainmentCategory
import com.lanretix.smartpass.core.model.EntertainmentHistory
import com.lanretix.smartpass.core.model.EntertainmentShelfId
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.surfaceNoClick
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import java.util.UUID
import kotlin.collections.IndexedValue

/**
 * Passed as the history kind whenever a history click from this frame is forwarded.
 */
val video = EntertainmentHistory.Video

/**
 * Every callback defaults to a no-op and onClickHistoryItem may be null; scrollState goes
 * unchanged to the frame and to each card's impression modifier.
 */
@Composable
internal fun VideoFrame(
    uiState: TabOsusumeViewModel.EntertainmentState.Success,
    onClickTitle: (title: String, frameOrder: Int, titleId: String) -> Unit = { _, _, _ -> },
    onClick: (uiState: HomeTitleSettings.EntertainmentFrameData) -> Unit = { },
    onClickMore: (frameOrder: Int, frameType: EntertainmentShelfId) -> Unit = { _, _ -> },
    onItemClick: (
        title: String,
        frameOrder: Int,
        frameType: EntertainmentShelfItem,
        item: IndexedValue<EntertainmentContentItem>,
    ) -> Unit = { _, _, _, _ -> },
    onClickItem: (
        frameData: HomeTitleSettings.EntertainmentFrameData,
        item: EntertainmentContentItem,
        position: Int,
    ) -> Unit = { _, _, _ -> },
    onClickHistoryItem: ((
        title: String,
        frameOrder: Int,
        history: EntertainmentHistory,
    ) -> Unit)? = { _, _, _ -> },
    scrollState: ScrollableState? = null,
) {
    val frameData = uiState.frameData
    // Arguments are positional, so their order must match EntertainmentFrame's parameters, and the
    // two-parameter no-op lambdas fill slots left empty here. The history adapter destructures
    // IndexedValue as (index, value), so index 0 with value "Drama" becomes
    // onClickHistory("Drama", 0, video). remember is keyed on the callback, so the adapter lambda
    // stays the same across recompositions until the callback changes. A card click passes
    // indexedFrame.index as the position.
    EntertainmentFrame(
        frameData.position,
        uiState.loadUniqueKey,
        frameData.card,
        frameData.title,
        onClickTitle,
        { onClick(uiState.frameData) },
        uiState.items,
        onClickMore,
        onItemClick,
        onClickHistoryItem?.let { onClickHistory ->
            remember(onClickHistory) {
                { (frameOrder, title): IndexedValue<String> -> onClickHistory(title, frameOrder, video) }
            }
        },
        { _, _ -> },
        { indexedFrame, indexedContent, modifier, horizontalState ->
            VideoCard(
                modifier = modifier.impressionModifier(
                    indexedContent.value,
                    { onClickItem(uiState.frameData, it, indexedFrame.index) },
                    scrollState,
                    horizontalState,
                ),
                title = indexedContent.value.title,
                imageUrl = indexedContent.value.imageUrl,
            )
        },
        { _, _ -> },
        scrollState,
    )
}

/**
 * Fixed 240 dp card with an image above a title block.
 */
@Composable
private fun VideoCard(
    title: String,
    imageUrl: String,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.width(240.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Height follows width at 25:14, so a 240 dp card gets a 134.4 dp image. The placeholder
        // is set only in inspection mode, so at runtime the slot stays blank until the image
        // loads; a null contentDescription leaves the image unannounced.
        AsyncImage(
            model = imageUrl,
            placeholder = if (LocalInspectionMode.current) painterResource(R.drawable.favorite_no_image_video) else null,
            contentDescription = null,
            contentScale = ContentScale.Fit,
            alignment = Alignment.BottomCenter,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(25f / 14f),
        )
        // minLines and maxLines are both 2, so every card has the same height whether its title is
        // short or long, and longer titles end in an ellipsis; the text is hidden from
        // accessibility services.
        SmartpassText(
            text = title,
            modifier = Modifier.semantics { hideFromAccessibility() },
            color = colorResource(R.color.text_color_main),
            style = SmartpassTheme.typography.body.copy(
                lineBreak = LineBreak(
                    strategy = LineBreak.Strategy.HighQuality,
                    strictness = LineBreak.Strictness.Loose,
                    wordBreak = LineBreak.WordBreak.Default,
                ),
            ),
            maxLines = 2,
            minLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Design-time preview, where LocalInspectionMode is true, so VideoCard shows its bundled
 * placeholder image.
 */
@Composable
private fun Preview() {
    SmartpassTheme {
        surfaceNoClick(color = SmartpassTheme.colors.background.level0) {
            // Preview state: one sample shelf of a video frame at position 0.
            val success = previewEntertainmentState(EntertainmentCategory.Video)
            // Only uiState is given, so all callbacks are no-ops and scrollState is null.
            VideoFrame(
                uiState = success,
            )
        }
    }
}
