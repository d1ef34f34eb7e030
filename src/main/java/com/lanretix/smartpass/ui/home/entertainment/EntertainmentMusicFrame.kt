/*
 * Draws the music frame of the entertainment tab by passing its frame data, shelves and callbacks
 * to EntertainmentFrame, with ShelfItem as the cell for each content. Each cell is an image 150dp
 * high with a two-line title under it, placed by a custom measure policy. The first image width
 * that any cell reports is kept in shared state and then forced on every cell, so all cells share
 * one width. History taps are forwarded with the fixed music history kind. Content taps go through
 * the impression modifier with the frame data and the frame index.
 */
package com.lanretix.smartpass.ui.home.entertainment

import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.impressionModifier
import com.lanretix.smartpass.core.model.EntertainmentCategory
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.core.model.EntertainmentHistory
import com.lanretix.smartpass.core.model.EntertainmentShelfId
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.surfaceNoClick
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import kotlinx.collections.immutable.persistentListOf

/**
 * History kind passed as the third argument of onClickHistory for every position change this frame
 * reports.
 */
private val music = EntertainmentHistory.Music

/**
 * エンタメタブ. 音楽フレーム
 * @param uiState フレーム表示データ(ヘッダーに表示するタイトル情報など)
 * @param onClickTitle ヘッダーのフレームタイトルをタップしたときに動作するラムダ式を指定します
 * @param onFrameSelect フレームの切替えセレクタをタップしたときに動作するラムダ式を指定します
 * @param onClickHistory 履歴アイテムをタップしたときに動作するラムダ式を指定します
 * @param scrollState スクロール追従処理用
 */
@Composable
fun EntertainmentMusicFrame(
    uiState: TabOsusumeViewModel.EntertainmentState.Success,
    onClickTitle: ((keyword: String, uiState: Int, position: String) -> Unit)? = { _, _, _ -> },
    onFrameSelect: ((HomeTitleSettings.EntertainmentFrameData) -> Unit)? = {},
    onShelfSelect: ((frameId: Int, EntertainmentShelfId) -> Unit)? = { _, _ -> },
    onClickShelfItem: ((id: String, position: Int, shelf: EntertainmentShelfItem, item: IndexedValue<EntertainmentContentItem>) -> Unit)? = { _, _, _, _ -> },
    onClickContentItem: ((uiState: HomeTitleSettings.EntertainmentFrameData, item: EntertainmentContentItem, crossCategoryRequestKey: Int) -> Unit)? = { _, _, _ -> },
    onClickHistory: ((keyword: String, uiState: Int, history: EntertainmentHistory) -> Unit)? = { _, _, _ -> },
    scrollState: ScrollableState? = null
) {
    // Shared cell width in dp, null until an image first reports its laid-out width. While it is
    // null, cells wrap their width and get setSize. Once it is set, every cell uses that width and
    // setSize is no longer handed out.
    var itemSize by remember { mutableStateOf<Dp?>(null) }

    // Keeps only the first measured image width so all items share it
    fun onSizeFixed(size: Dp) {
        if (itemSize == null) {
            itemSize = size
        }
    }

    val frameData = uiState.frameData
    // Null callbacks become no-op lambdas, except onPositionChanged, which stays null when
    // onClickHistory is null. IndexedValue destructures as (index, value), so an entry (3, "jazz")
    // reaches onClickHistory as keyword "jazz", position 3 and music. remember(onClick) keeps one
    // lambda instance while the callback stays the same. Retry re-sends this frame's data through
    // onFrameSelect.
    EntertainmentFrame(
        frameIndex = frameData.position,
        frameTitle = uiState.loadUniqueKey,
        cardData = frameData.card,
        titleData = frameData.title,
        onClickTitle = onClickTitle ?: { _, _, _ -> },
        onRetry = { onFrameSelect?.invoke(uiState.frameData) },
        list = uiState.items,
        onUpdate = onShelfSelect ?: { _, _ -> },
        onClickItem = onClickShelfItem ?: { _, _, _, _ -> },
        onPositionChanged = onClickHistory?.let { onClick ->
            remember(onClick) {
                { (position, keyword): IndexedValue<String> -> onClick(keyword, position, music) }
            }
        },
        shelfTitle = { _, _ -> },
        item = { indexedFrame, indexedContent, modifier, horizontalState ->
            ShelfItem(
                title = indexedContent.value.title,
                imageUrl = indexedContent.value.imageUrl,
                size = itemSize,
                setSize = if (itemSize == null) remember { ::onSizeFixed } else null,
                modifier = modifier.impressionModifier(
                    indexedContent.value,
                    { content -> onClickContentItem?.invoke(uiState.frameData, content, indexedFrame.index) },
                    scrollState,
                    horizontalState
                )
            )
        },
        betweenShelf = { _, _ -> },
        state = scrollState
    )
}

/**
 * One content cell: the image, a 4dp gap, then the title. When size is null the image wraps its
 * width and reports it through setSize; otherwise the image is forced to that width. The cell is
 * always exactly as wide as the image.
 */
@Composable
private fun ShelfItem(
    title: String,
    imageUrl: String,
    size: Dp?,
    setSize: ((Dp) -> Unit)?,
    modifier: Modifier = Modifier
) {
    // Previews show the no-image music drawable while the image loads; at runtime a transparent
    // square is shown instead.
    val placeHolder: Painter = if (LocalInspectionMode.current) {
        painterResource(id = R.drawable.favorite_no_image_music)
    } else {
        painterResource(id = R.drawable.transparent_square)
    }
    // Converts the pixel width from onSizeChanged into Dp, and is a key of the remembered
    // listener.
    val density = LocalDensity.current
    Layout(
        content = {
            AsyncImage(
                model = imageUrl,
                contentDescription = null,
                modifier = Modifier
                    .height(150.dp)
                    .let { if (size == null) it.wrapContentWidth() else it.width(size) }
                    .onSizeChanged(
                        remember(setSize, density) {
                            { layoutSize: IntSize -> setSize?.invoke(with(density) { layoutSize.width.toDp() }) }
                        }
                    ),
                placeholder = placeHolder,
                error = null,
                fallback = null,
                contentScale = ContentScale.FillHeight
            )
            SmartpassText(
                text = title,
                color = colorResource(id = R.color.text_color_main),
                overflow = TextOverflow.Ellipsis,
                softWrap = true,
                maxLines = 2,
                minLines = 2,
                style = SmartpassTheme.typography.bodyS.copy(
                    lineBreak = LineBreak(
                        strategy = LineBreak.Strategy.HighQuality,
                        strictness = LineBreak.Strictness.Loose,
                        wordBreak = LineBreak.WordBreak.Default,
                    )
                )
            )
        },
        modifier = modifier,
        measurePolicy = MeasurePolicy { measurables, constraints ->
            // Measure each item
            val imageItemPlaceable = measurables[0].measure(constraints)
            // minWidth 0 and maxWidth equal to the image width keep long titles inside the image
            // column, wrapping or ending in an ellipsis.
            val textItemPlaceable = measurables[1].measure(
                constraints.copy(minWidth = 0, maxWidth = imageItemPlaceable.width)
            )
            // Truncated to whole pixels: at density 2.75, 4dp is 11px.
            val marginPx = 4.dp.toPx().toInt()

            // At density 2.0, a 300px-tall image and a 60px two-line title give a height of 300 +
            // 8 + 60 = 368px.
            layout(
                width = imageItemPlaceable.width,
                height = imageItemPlaceable.height + marginPx + textItemPlaceable.height
            ) {
                imageItemPlaceable.place(0, 0)
                // The title is placed left-aligned below the image and the gap, filling the height
                // reserved for it.
                textItemPlaceable.place(
                    0,
                    imageItemPlaceable.height + marginPx
                )
            }
        },

        )
}

/**
 * Design-time preview with one sample music shelf, default no-op callbacks and no scroll state.
 */
@Preview
@Composable
private fun Preview() {
    SmartpassTheme {
        surfaceNoClick(color = SmartpassTheme.backgroundColors.surface) {
            // Renders one sample shelf.
            EntertainmentMusicFrame(
                uiState = previewEntertainmentState(EntertainmentCategory.Music),
            )
        }
    }
}
