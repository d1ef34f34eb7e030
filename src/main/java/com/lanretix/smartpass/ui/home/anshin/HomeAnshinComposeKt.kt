/*
 * Draws a home-screen frame with one bubble image above a horizontally snapping shelf of item
 * images. HomeAnshin places its content inside HomeFrameScaffold and reads the frame, the item
 * list and data.currentIndex from the Success state. It shows the bubble of the item at
 * currentIndex and passes the measured container width down to Shelf. Shelf sizes a trailing
 * spacer from that width and reports index changes through onCurrentItemIndexChanged.
 * HomeAnshinItem loads each item image with Coil, reports load failures by item id and draws
 * nothing for a failed item.
 */
package com.lanretix.smartpass.ui.home.anshin

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.gestures.snapping.SnapLayoutInfoProvider
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.gestures.snapping.rememberSnapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImagePainter
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Size
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.impressionModifier
import com.lanretix.smartpass.core.model.ColorCode
import com.lanretix.smartpass.core.model.HomeAnshinData
import com.lanretix.smartpass.core.model.HomeAnshinDataId
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.resolveImageUrl
import com.lanretix.smartpass.ui.component.surfaceNoClick
import com.lanretix.smartpass.ui.home.HomeFrameScaffold
import com.lanretix.smartpass.ui.home.HomeShelfLazyRow
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

/**
 * Draws the bubble for one item. BubbleData loads its image from the URL, shows the loading
 * drawable until the request ends and shows the error drawable if it fails. UnselectBubble always
 * shows the loading drawable with no content description. Any other subtype draws nothing.
 */
@Composable
private fun HomeAnshinBubble(
    bubble: IndexedValue<HomeAnshinData.Data>,
    contentPadding: PaddingValues,
) {
    // The size caps and the aspect ratio agree at the limit: 78 dp × 4.205128 ≈ 328 dp, so a wide
    // enough slot gives exactly 328 × 78 dp. A narrower slot shrinks both sides in the same ratio.
    val imageModifier = Modifier
        .padding(contentPadding)
        .sizeIn(maxWidth = 328.dp, maxHeight = 78.dp)
        .aspectRatio(4.205128f)
    // Only BubbleData carries text, so every other bubble gets a null description.
    val contentDescription = (bubble.value as? HomeAnshinData.BubbleData)?.text
    when (val data = bubble.value) {
        is HomeAnshinData.BubbleData -> {
            // Size.ORIGINAL asks Coil for the image at its source resolution instead of the
            // laid-out size. The placeholder drawable is drawn while the request is pending.
            val painter = rememberAsyncImagePainter(
                model = ImageRequest.Builder(LocalContext.current)
                    .data(data.imageUrl.resolveImageUrl())
                    .size(Size.ORIGINAL)
                    .placeholder(R.drawable.home_anshin_bubble_loading)
                    .build()
            )
            // Only Error counts as failure. In the Empty, Loading and Success states the painter
            // is drawn, so its placeholder stays visible until the image arrives.
            val isImageLoadSuccess = painter.state !is AsyncImagePainter.State.Error
            if (isImageLoadSuccess) {
                Image(
                    painter = painter,
                    contentDescription = contentDescription,
                    modifier = imageModifier,
                )
            } else {
                // Swaps the remote painter for a local error drawable of the same size and keeps
                // the bubble's text as its description.
                Image(
                    painter = painterResource(R.drawable.home_anshin_bubble_error),
                    contentDescription = contentDescription,
                    modifier = imageModifier,
                )
            }
        }

        // This case is reached when currentIndex points at no item. For example, an empty items
        // list with currentIndex 0 makes getOrNull return null.
        HomeAnshinData.UnselectBubble -> {
            Image(
                painter = painterResource(R.drawable.home_anshin_bubble_loading),
                contentDescription = null,
                modifier = imageModifier,
            )
        }

        else -> {}
    }
}

/**
 * All item and title callbacks get state.frame added as their first argument. The modifier is
 * applied to the inner Column, not to the scaffold. A click on the title text calls onTitleSelect,
 * and a click on the title area calls onSubTitleSelect.
 */
@Composable
fun HomeAnshin(
    state: TabOsusumeViewModel.HomeAnshinUiState.Success,
    onTitleSelect: (HomeTitleSettings.FrameData) -> Unit = {},
    onItemClick: (HomeTitleSettings.FrameData, HomeAnshinData.Type, HomeAnshinData.ClickableData) -> Unit = { _, _, _ -> },
    onCurrentItemIndexChanged: (Int) -> Unit = {},
    onErrorItem: (HomeAnshinDataId) -> Unit = {},
    modifier: Modifier,
    scrollState: ScrollableState? = null,
    onSubTitleSelect: (HomeTitleSettings.FrameData) -> Unit = {},
    onItemSelect: (HomeTitleSettings.FrameData, HomeAnshinData.Type) -> Unit = { _, _ -> }
) {
    val frame = state.frame
    val titleArea = frame.titleArea
    // When frame.titleArea is null, both title and subTitle are passed as null.
    HomeFrameScaffold(
        card = frame.card,
        title = titleArea?.title,
        onTitleTextClick = { onTitleSelect(state.frame) },
        subTitle = titleArea?.subTitle,
        listState = scrollState,
        onTitleClick = { onSubTitleSelect(state.frame) },
    ) { contentPadding ->
        BoxWithConstraints {
            val data = state.data
            // The width the scaffold content may use. Shelf needs it to size its trailing spacer.
            val containerWidth = this@BoxWithConstraints.maxWidth
            Column(
                modifier = modifier,
            ) {
                val currentIndex = data.currentIndex
                // getOrNull keeps an out-of-range currentIndex, negative or ≥ items.size, from
                // throwing; such an index falls back to UnselectBubble.
                HomeAnshinBubble(
                    bubble = IndexedValue(
                        currentIndex,
                        data.items.getOrNull(currentIndex)?.bubble
                            ?: HomeAnshinData.UnselectBubble,
                    ),
                    contentPadding = contentPadding,
                )
                // The lambdas below add the frame here, so Shelf and HomeAnshinItem handle only
                // item-level data.
                Shelf(
                    items = data.items,
                    contentPadding = contentPadding,
                    loadUniqueKey = data.loadUniqueKey,
                    containerWidth = containerWidth,
                    onItemClick = { type, clickableData -> onItemClick(frame, type, clickableData) },
                    onCurrentItemIndexChanged = onCurrentItemIndexChanged,
                    onError = onErrorItem,
                    scrollState = scrollState,
                    onItemSelect = { type -> onItemSelect(frame, type) }
                )
            }
        }
    }
}

/**
 * Lays the items out in HomeShelfLazyRow with snap-to-start flinging, 156 × 192 dp item slots and
 * a trailing spacer. Each item slot gets an impression modifier that receives the item type,
 * onItemSelect and both scroll states.
 */
@Composable
private fun Shelf(
    items: List<HomeAnshinData>,
    contentPadding: PaddingValues,
    loadUniqueKey: String,
    containerWidth: Dp,
    onItemClick: (HomeAnshinData.Type, HomeAnshinData.ClickableData) -> Unit,
    onCurrentItemIndexChanged: (Int) -> Unit,
    onError: (HomeAnshinDataId) -> Unit,
    scrollState: ScrollableState?,
    onItemSelect: (HomeAnshinData.Type) -> Unit
) {
    val layoutDirection = LocalLayoutDirection.current

    // Adds the start and end padding. The sum is the same in LTR and RTL because the two sides
    // only swap.
    val horizontalContentPadding = remember(layoutDirection) {
        contentPadding.calculateStartPadding(layoutDirection) +
                contentPadding.calculateEndPadding(layoutDirection)
    }
    // Trailing space that lets the last item still snap to the start position
    val itemSpacing = remember(containerWidth) {
        // Example: a 360 dp container with 16 dp padding on each side gives 360 − 32 − 8 − 156 =
        // 164 dp.
        containerWidth - horizontalContentPadding - 8.dp - 156.dp
    }
    // Each item is passed as a (type, item) pair and keyed by its item id. The extra row content
    // is a spacer of itemSpacing width with the same 192 dp height as the items.
    HomeShelfLazyRow(
        contents = items.map { it.type to it.item },
        key = { _, (_, data) -> data.id.value },
        listKey = "anshin",
        keySuffix = loadUniqueKey,
        flingBehaviorProvider = { lazyListState ->
            val snapLayoutInfoProvider = remember(lazyListState) {
                // SnapPosition.Start makes flings stop with an item's leading edge at the list's
                // start. The provider is remembered per lazyListState, so it is rebuilt only when
                // the list state changes.
                SnapLayoutInfoProvider(
                    lazyListState = lazyListState,
                    snapPosition = SnapPosition.Start,
                )
            }
            rememberSnapFlingBehavior(snapLayoutInfoProvider = snapLayoutInfoProvider)
        },
        contentPadding = contentPadding,
        lazyRowContent = {
            Box(modifier = Modifier.size(height = 192.dp, width = itemSpacing))
        },
        onIndexChanged = onCurrentItemIndexChanged,
    ) { lazyListState, indexedItem ->
        HomeAnshinItem(
            itemData = indexedItem,
            onItemClick = onItemClick,
            modifier = Modifier
                .size(width = 156.dp, height = 192.dp)
                .impressionModifier(indexedItem.value.first, onItemSelect, scrollState, lazyListState),
            onError = onError,
        )
    }
}

/**
 * Shows one shelf item as a clickable image. A failed image load shows nothing and calls onError
 * instead.
 */
@Composable
private fun HomeAnshinItem(
    itemData: IndexedValue<Pair<HomeAnshinData.Type, HomeAnshinData.ItemData>>,
    onItemClick: (HomeAnshinData.Type, HomeAnshinData.ClickableData) -> Unit,
    modifier: Modifier,
    onError: (HomeAnshinDataId) -> Unit
) {
    val (type, data) = itemData.value
    val imageRequestModel = ImageRequest.Builder(LocalContext.current)
        .data(data.imageUrl.resolveImageUrl())
        .size(Size.ORIGINAL)
        .apply {
            // LocalInspectionMode is true in previews and layout tooling. There a yellow
            // placeholder marks the image area.
            if (LocalInspectionMode.current) {
                placeholder(ColorDrawable(Color.Yellow.toArgb()))
            }
        }
        .build()
    // The painter starts loading when composed, and its state changes drive the error check below.
    val image = rememberAsyncImagePainter(model = imageRequestModel)

    // Because the effect sits inside the if branch, it leaves composition once the painter is no
    // longer in Error. A later return to Error launches it again.
    val isError = image.state is AsyncImagePainter.State.Error
    // onError runs as an effect keyed on the item id. It fires once when the painter enters
    // Error, not on every recomposition.
    if (isError) {
        LaunchedEffect(data.id) {
            onError(data.id)
        }
    } else {
        // An empty url still shows the image but makes it unclickable.
        val enabled = data.url.isNotEmpty()
        Image(
            painter = image,
            contentDescription = data.text,
            modifier = modifier
                .clickableWithSound(
                    onClick = { onItemClick(type, data) },
                    enabled = enabled
                )
        )
    }
}

/**
 * Preview with a green-striped Anshin frame, a title and three items that all have empty text,
 * URLs and image URLs.
 */
@Preview(showBackground = true)
@Composable
private fun Preview() {
    SmartpassTheme {
        surfaceNoClick(color = SmartpassTheme.backgroundColors.surface) {
            HomeAnshin(
                TabOsusumeViewModel.HomeAnshinUiState.Success(
                    HomeTitleSettings.FrameData(
                        frameType = HomeTitleSettings.FrameType.Anshin,
                        card = HomeTitleSettings.CardData(
                            stripeColor = ColorCode(
                                light = android.graphics.Color.parseColor("#0AA35E"),
                                dark = android.graphics.Color.parseColor("#0AA35E"),
                            ),
                        ),
                        titleArea = HomeTitleSettings.TitleAreaData(
                            title = HomeTitleSettings.TitleData(
                                text = "スマホのあんしん",
                                linkUrl = "https://www.google.com/",
                                iconImageUrl = ImageUrl("", ""),
                            ),
                            subTitle = null,
                        ),
                    ),
                    HomeAnshinState.Data(
                        loadUniqueKey = "",
                        currentIndex = 0,
                        items = listOf(
                            previewHomeAnshinData(0),
                            previewHomeAnshinData(1),
                            previewHomeAnshinData(2),
                        )
                    )
                ),
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(vertical = 8.dp, horizontal = 0.dp),
            )
        }
    }
}

/**
 * Gives the bubble and the item the same id, type Other and empty strings. Calling it with
 * distinct ids, as the preview does with 0, 1 and 2, keeps the shelf keys distinct.
 */
private fun previewHomeAnshinData(id: Int): HomeAnshinData =
    HomeAnshinData(
        type = HomeAnshinData.Type.Other,
        bubble = HomeAnshinData.BubbleData(
            id = HomeAnshinDataId(id),
            text = "",
            url = "",
            imageUrl = ImageUrl("", ""),
        ),
        item = HomeAnshinData.ItemData(
            id = HomeAnshinDataId(id),
            text = "",
            url = "",
            imageUrl = ImageUrl(
                "",
                "",
            )
        )
    )
