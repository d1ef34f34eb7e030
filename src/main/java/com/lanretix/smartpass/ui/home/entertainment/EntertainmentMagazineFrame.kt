/*
 * Renders one loaded entertainment frame in magazine style by handing a Success state to the
 * shared EntertainmentFrame layout and drawing each content item as a fixed-size cover card with a
 * two-line title. EntertainmentFrame's callbacks go back to the caller mostly unchanged. Retry
 * becomes a frame click, and each card's impression callback adds the frame data and frame index.
 * The optional outer scroll state goes both to the frame and to every card's impression tracking.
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
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.impressionModifier
import com.lanretix.smartpass.core.model.EntertainmentShelfId
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.Surface
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

/**
 * Takes only a Success state, so frame data and items are already loaded. Every callback defaults
 * to a no-op, so callers wire up only the events they need.
 */
@Composable
fun EntertainmentMagazineFrame(
    uiState: TabOsusumeViewModel.EntertainmentState.Success,
    onSectionClick: (frameId: String, frameIndex: Int, sectionId: String) -> Unit = { _, _, _ -> },
    onFrameClick: (frame: HomeTitleSettings.EntertainmentFrameData) -> Unit = {},
    onShelfSelected: (frameIndex: Int, shelfId: EntertainmentShelfId) -> Unit = { _, _ -> },
    onContentClick: (
        frameId: String,
        frameIndex: Int,
        shelfItem: EntertainmentShelfItem?,
        indexedContentItem: IndexedValue<EntertainmentContentItem>,
    ) -> Unit = { _, _, _, _ -> },
    onContentItemClick: (
        frameData: HomeTitleSettings.EntertainmentFrameData,
        contentItem: EntertainmentContentItem,
        indexedFrame: Int,
    ) -> Unit = { _, _, _ -> },
    scrollState: ScrollableState? = null,
) {
    // Magazine frames draw no shelf titles and nothing between shelves, so both slots are empty
    // lambdas, and no position listener is set. Retry reports the whole frame through
    // onFrameClick. Each card keys its impression on its content item. The impression callback
    // forwards that item, the frame data and the frame index to onContentItemClick. Tracking
    // receives both the outer scroll state and the row's horizontal state.
    EntertainmentFrame(
        frameIndex = uiState.frameData.position,
        frameTitle = uiState.loadUniqueKey,
        cardData = uiState.frameData.card,
        titleData = uiState.frameData.title,
        onClickTitle = onSectionClick,
        onRetry = {
            onFrameClick(uiState.frameData)
        },
        list = uiState.items,
        onUpdate = onShelfSelected,
        onClickItem = onContentClick,
        onPositionChanged = null,
        shelfTitle = { _, _ -> },
        item = { indexedFrame, indexedContent, modifier, horizontalState ->
            EntertainmentMagazineCard(
                title = indexedContent.value.title,
                imageUrl = indexedContent.value.imageUrl,
                modifier = modifier.impressionModifier(
                    key = indexedContent.value,
                    onImpression = { contentItem ->
                        onContentItemClick(uiState.frameData, contentItem, indexedFrame.index)
                    },
                    scrollableState = scrollState,
                    secondScrollableState = horizontalState
                )
            )
        },
        betweenShelf = { _, _ -> },
        state = scrollState
    )
}

/**
 * Draws one cover image above its title; the caller's modifier carries impression tracking and is
 * applied to the whole column.
 */
@Composable
fun EntertainmentMagazineCard(
    title: String,
    imageUrl: String,
    modifier: Modifier = Modifier
) {
    // A fixed 150dp width keeps every card in a row the same size, whatever the image or title
    // length.
    Column(
        modifier = modifier.width(150.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // Aspect ratio 0.72 gives the image about 150 / 0.72 ≈ 208dp of height. Fit with
        // bottom-center alignment keeps the whole image visible and rests it against the title
        // when its own ratio differs.
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(0.72f),
            // Show a local image in previews, where remote images are not loaded
            placeholder = if (LocalInspectionMode.current) painterResource(id = R.drawable.weather_error) else null,
            alignment = Alignment.BottomCenter,
            contentScale = ContentScale.Fit
        )
        // With minLines and maxLines both 2, every title takes the same height, so cards line up
        // in a row. Longer titles end with an ellipsis, and the loose high-quality line break
        // spreads text more evenly over the two lines.
        SmartpassText(
            text = title,
            color = colorResource(id = R.color.text_color_main),
            style = SmartpassTheme.typography.labelL.copy(
                lineBreak = LineBreak(
                    strategy = LineBreak.Strategy.HighQuality,
                    strictness = LineBreak.Strictness.Loose,
                    wordBreak = LineBreak.WordBreak.Default,
                )
            ),
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            minLines = 2
        )
    }
}

/**
 * Design-time preview of the frame inside the app theme, on the base background level.
 */
@Preview
@Composable
private fun Preview() {
    SmartpassTheme {
        Surface(
            color = SmartpassTheme.colors.background.level0
        ) {
            EntertainmentMagazineFrame(
                uiState = TODO()
            )
        }
    }
}
