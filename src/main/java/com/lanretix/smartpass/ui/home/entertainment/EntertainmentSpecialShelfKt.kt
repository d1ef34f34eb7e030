/*
 * Builds the special-category entertainment shelf by handing the generic EntertainmentShelf a set
 * of slot lambdas: a header, an empty lambda for the slot after it, a card for each content item,
 * and a block after each frame that can add the ad. Each caller callback is wrapped so that it
 * always receives the fixed special category. Header and card impressions are reported from
 * DisposableEffect blocks keyed on Unit. SpecialContentCard draws one fixed-width card with an
 * image and an optional two-line title.
 */
package com.lanretix.smartpass.ui.home.entertainment

import android.view.MotionEvent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.invisibleToUser
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.EntertainmentCategory
import com.lanretix.smartpass.core.model.EntertainmentFrameId
import com.lanretix.smartpass.core.model.LightDarkUrl
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableItem
import com.lanretix.smartpass.ui.component.Text
import com.lanretix.smartpass.ui.home.HomeShelfHeader
import kotlin.collections.IndexedValue

/**
 * Held once at file level, so every wrapper and callback below reports the same category value.
 */
private val specialCategory = EntertainmentCategory.Special

/**
 * isExpanded has two uses: it turns off the header tap, and it is passed on to the ad.
 */
@Composable
fun EntertainmentSpecialShelf(
    headerTitle: String,
    headerImage: LightDarkUrl?,
    list: List<EntertainmentFrameItem>,
    subtitle: String?,
    showAutoPlaySetting: Boolean,
    adVisible: Boolean,
    onUpdate: (EntertainmentCategory, EntertainmentFrameId) -> Unit,
    onClickHeader: (EntertainmentCategory) -> Unit,
    onImpressionHeader: (EntertainmentCategory) -> Unit,
    onClickItem: (EntertainmentCategory, EntertainmentFrameItem, IndexedValue<EntertainmentContentItem>) -> Unit,
    onImpressionItem: (EntertainmentCategory, EntertainmentFrameItem, IndexedValue<EntertainmentContentItem>) -> Unit,
    onClickVideoAutoPlaySetting: () -> Unit,
    onAdPositionChanged: (Rect) -> Unit,
    onTouchEvent: (MotionEvent) -> Unit,
    isExpanded: Boolean
) {
    // セクション更新時のラッパー（内部的にカテゴリ情報を解決）
    val onUpdateWrapper = remember(onUpdate) { { frameId: EntertainmentFrameId -> onUpdate(specialCategory, frameId) } }

    // Arguments are positional, so their order must match EntertainmentShelf's parameters. Because
    // onUpdateWrapper is remembered on onUpdate, the shelf gets a new lambda only when the caller
    // passes a different one.
    EntertainmentShelf(
        list,
        onUpdateWrapper,
        "special",
        subtitle,
        {
            // ヘッダークリック時のラッパー
            val headerClickWrapper = remember(onClickHeader) { { onClickHeader(specialCategory) } }

            // ヘッダーコンポーネントの描画
            HomeShelfHeader(
                title = headerTitle,
                image = headerImage,
                // An expanded shelf hides the arrow, so its header is no longer tappable.
                onClick = if (isExpanded) null else headerClickWrapper
            )

            // ヘッダーのインプレッションを通知
            DisposableEffect(Unit) {
                // With Unit as the key, this runs once each time the header enters composition and
                // does not run again on recomposition. There is nothing to undo, so onDispose is
                // empty.
                onImpressionHeader(specialCategory)
                onDispose {}
            }
        },
        { _ -> },
        { indexedFrame, indexedContent ->
            // 先頭以外のフレームではタイトルを表示
            SpecialContentCard(
                indexedContent.value.title,
                indexedContent.value.imageUrl,
                Modifier.clickableItem { onClickItem(specialCategory, indexedFrame.value, indexedContent) },
                indexedFrame.index > 0
            )
            // Like the header impression, this runs when the card enters composition. Later
            // recompositions of the same slot do not report it again.
            DisposableEffect(Unit) {
                onImpressionItem(specialCategory, indexedFrame.value, indexedContent)
                onDispose {}
            }
        },
        { index ->
            // 先頭フレームの後に広告を表示
            if (index == 0 && showAutoPlaySetting) {
                // This runs only after the first frame (index 0) and only when showAutoPlaySetting
                // is true. adVisible goes straight to EntertainmentAd, so the 16dp spacer is added
                // even when adVisible is false.
                Spacer(Modifier.height(16.dp))
                EntertainmentAd(
                    adVisible,
                    { onClickVideoAutoPlaySetting() },
                    onAdPositionChanged,
                    onTouchEvent,
                    Modifier.fillMaxWidth(),
                    isExpanded
                )
            }
        }
    )
}

/**
 * The opt-in is needed for invisibleToUser, which is used on the title below.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun SpecialContentCard(
    title: String,
    imageUrl: String?,
    modifier: Modifier = Modifier,
    showTitle: Boolean = true
) {
    // The column carries the title as its contentDescription even when showTitle is false. This
    // way screen readers announce each card once, whether or not the title is shown.
    Column(
        verticalArrangement = Arrangement.spacedBy(4.dp),
        modifier = modifier
            .width(240.dp)
            .semantics {
                contentDescription = title
            }
    ) {
        // The image has no description of its own because the column supplies it. At the 240dp
        // width, the aspect ratio gives a height of about 134.4dp. ContentScale.Fit with
        // BottomCenter alignment letterboxes images of other proportions and keeps them at the
        // bottom edge.
        AsyncImage(
            model = imageUrl,
            contentDescription = null,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.7857143f)
                .clip(RoundedCornerShape(8.dp)),
            alignment = Alignment.BottomCenter,
            contentScale = ContentScale.Fit
        )
        // Setting both minLines and maxLines to 2 gives every card the same title height. Titles
        // that are too long are cut off with an ellipsis.
        if (showTitle) {
            Text(
                text = title,
                modifier = Modifier
                    .semantics {
                        // The text is hidden from accessibility services so the column's
                        // description is not read twice.
                        invisibleToUser()
                    },
                color = colorResource(R.color.text_color_main),
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                minLines = 2,
                style = SmartpassTheme.typography.title.copy(
                    lineBreak = LineBreak(
                        strategy = LineBreak.Strategy.HighQuality,
                        strictness = LineBreak.Strictness.Loose,
                        wordBreak = LineBreak.WordBreak.Default
                    )
                )
            )
        }
    }
}
