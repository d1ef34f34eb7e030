/*
 * Renders a "special" entertainment frame by unpacking a successful entertainment state and
 * handing it to EntertainmentFrame, together with two slots: ContentCard for each content item,
 * and an ad block plus spacing between shelves. Each card's modifier is wrapped with
 * impressionModifier, which receives the shared scrollState and the card's horizontal state and
 * reports the frame data, the item and the shelf index. ContentCard draws an image at a fixed
 * 25:14 ratio and, depending on the flag it is given, a title of up to two lines.
 */
package com.lanretix.smartpass.ui.home.entertainment

import android.view.MotionEvent
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.impressionModifier
import com.lanretix.smartpass.core.model.EntertainmentShelfId
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.Surface
import com.lanretix.smartpass.core.model.EntertainmentCategory
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.VerticalSpacer
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import kotlin.collections.IndexedValue

/**
 * Every callback defaults to a no-op, so a caller such as the preview only has to pass uiState,
 * hasNext and isLoading. Here hasNext decides whether the ad appears; it does not control the card
 * titles.
 */
@Composable
fun SpecialFrame(
    uiState: TabOsusumeViewModel.EntertainmentState.Success,
    onItemClick: (url: String, itemPosition: Int, title: String) -> Unit = { _, _, _ -> },
    onFrameClick: (HomeTitleSettings.EntertainmentFrameData) -> Unit = {},
    onShelfClick: (position: Int, shelfId: EntertainmentShelfId) -> Unit = { _, _ -> },
    onContentClick: (
        title: String,
        position: Int,
        item: EntertainmentShelfItem,
        indexedContent: IndexedValue<EntertainmentContentItem>,
    ) -> Unit = { _, _, _, _ -> },
    onContentImpression: (
        frameData: HomeTitleSettings.EntertainmentFrameData,
        content: EntertainmentContentItem,
        position: Int,
    ) -> Unit = { _, _, _ -> },
    hasNext: Boolean,
    isLoading: Boolean,
    onAdVisible: () -> Unit = {},
    onBoundsChanged: (Rect) -> Unit = {},
    onTouchEvent: (MotionEvent) -> Unit = {},
    scrollState: ScrollableState? = null,
) {
    val frameData = uiState.frameData
    val position = frameData.position

    // onRetry captures the current frameData for onFrameClick. onPositionChanged is null and
    // shelfTitle is an empty lambda, so this frame passes no position listener and draws no shelf
    // titles of its own.
    EntertainmentFrame(
        frameIndex = position,
        frameTitle = uiState.loadUniqueKey,
        cardData = frameData.card,
        titleData = frameData.title,
        onClickTitle = onItemClick,
        onRetry = { onFrameClick(uiState.frameData) },
        list = uiState.items,
        onUpdate = onShelfClick,
        onClickItem = onContentClick,
        onPositionChanged = null,
        shelfTitle = { _, _ -> },
        item = { indexedFrame, indexedContent, modifier, horizontalState ->
            ContentCard(
                title = indexedContent.value.title,
                imageUrl = indexedContent.value.imageUrl,
                modifier = modifier.impressionModifier(
                    indexedContent.value,
                    { item -> onContentImpression(uiState.frameData, item, indexedFrame.index) },
                    scrollState,
                    horizontalState,
                ),
                hasNext = indexedFrame.index > 0,
            )
        },
        betweenShelf = { index: Int, isLast: Boolean ->
            // The ad is placed below the first shelf only
            if (index == 0 && hasNext) {
                // The spacer and the ad are added together, only after shelf 0 and only when
                // hasNext is true. With hasNext true and more than one shelf, the sequence below
                // shelf 0 is a 16dp gap, the ad, then another 16dp gap.
                Spacer(Modifier.height(16.dp))
                // The visibility callback is wrapped in a fresh lambda, while the bounds and touch
                // callbacks are forwarded unchanged.
                AdAutoPlaySetting(
                    isLoading,
                    { onAdVisible() },
                    onBoundsChanged,
                    onTouchEvent,
                    Modifier.fillMaxWidth(),
                )
            }
            if (!isLast) {
                // Skipping the gap after the last shelf leaves no trailing space at the bottom of
                // the frame.
                VerticalSpacer(16, Modifier)
            }
        },
        state = scrollState,
    )
}

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun ContentCard(
    title: String,
    imageUrl: String,
    modifier: Modifier = Modifier,
    hasNext: Boolean,
) {
    // The column carries the title as its contentDescription, so the whole card is announced as a
    // single accessibility node. Its width is fixed at 240dp.
    Column(
        modifier = modifier
            .width(240.dp)
            .semantics {
                contentDescription = title
            },
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        // Previews cannot load remote images, so a local drawable is shown instead
        val model: Any = if (LocalInspectionMode.current) {
            ImageRequest.Builder(LocalContext.current)
                .data(R.drawable.favorite_no_image_coupon)
                .build()
        } else {
            imageUrl
        }
        // The image has a null description because the column already describes the card. With the
        // 240dp width, the 25:14 ratio gives a height of about 134.4dp, and the image is fitted
        // and aligned to the bottom.
        AsyncImage(
            model = model,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(25f / 14f),
            alignment = Alignment.BottomCenter,
            contentScale = ContentScale.Fit,
        )
        // SpecialFrame passes true here only for shelves whose index is above 0. Cards in shelf 0
        // therefore show only their image, while cards in shelf 1 and later also show a title.
        if (hasNext) {
            SmartpassText(
                text = title,
                modifier = Modifier
                    .semantics {
                        // The text is hidden from accessibility services so the title is not read
                        // twice alongside the column's contentDescription.
                        invisibleToUser()
                    },
                color = colorResource(R.color.text_color_main),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = SmartpassTheme.typography.bodyMedium.copy(
                    lineBreak = LineBreak(
                        strategy = LineBreak.Strategy.HighQuality,
                        strictness = LineBreak.Strictness.Loose,
                        wordBreak = LineBreak.WordBreak.Default,
                    ),
                ),
            )
        }
    }
}

@Composable
@Preview
private fun Preview() {
    // The preview sets isLoading and hasNext to true, so it renders the ad slot in its loading
    // state after the first shelf.
    SmartpassTheme {
        Surface(color = SmartpassTheme.colors.background.level0) {
            SpecialFrame(
                uiState = previewEntertainmentState(EntertainmentCategory.Special),
                hasNext = true,
                isLoading = true,
            )
        }
    }
}
