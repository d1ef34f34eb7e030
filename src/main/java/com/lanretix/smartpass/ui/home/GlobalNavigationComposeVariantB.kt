/*
 * Renders global navigation as bands of equal-width cells: each inner list becomes one band with a
 * row of optional speech bubbles above a row of icon-and-label items, matched by index. A null
 * cell keeps its slot as empty space and is not clickable. Taps are handled by a row of boxes laid
 * over the whole band, and each box passes its cell's item and bubble to onClick. Icons come from
 * a bundled drawable for the menu entry or from an image loaded asynchronously, and the theme
 * color tints them when drawn.
 */
package com.lanretix.smartpass.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import coil.compose.rememberAsyncImagePainter

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.GlobalNavigationBubble
import com.lanretix.smartpass.core.model.GlobalNavigationItem
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.Surface
import com.lanretix.smartpass.ui.component.resolveImageUrl
import com.lanretix.smartpass.ui.component.themedColor
import com.lanretix.smartpass.ui.shape.BubbleDirection
import com.lanretix.smartpass.ui.shape.createBubbleShape
import com.lanretix.smartpass.ui.component.VerticalSpacer
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel.GlobalNavigationState.Content

/**
 * ナビゲーション項目の上に表示する吹き出し。
 */
@Composable
private fun drawBubble(
    bubble: GlobalNavigationBubble,
) {

    // Colors are resolved from the bubble's own values, so each bubble can carry its own
    // background and text color.
    val bubbleBackgroundColor = themedColor(bubble.backgroundColor)
    val bubbleTextStyle = SmartpassTheme.typography.labelXS
    val fontColor = themedColor(bubble.fontColor)
    val bubbleShape =
        createBubbleShape(
            cornerSize = 4.dp,
            pointerBaseDp = 6.dp,
            pointerLengthDp = 2.dp,
            direction = BubbleDirection.DOWN
        )

    // The bottom padding is larger than the top (4dp vs 2dp) so the text stays clear of the 2dp
    // downward pointer at the bottom of the shape. One line with ellipsis keeps a long label from
    // growing the bubble row.
    SmartpassText(
        text = bubble.text,
        modifier = Modifier
            .background(bubbleBackgroundColor, bubbleShape)
            .padding(horizontal = 4.dp)
            .padding(top = 2.dp, bottom = 4.dp),
        color = fontColor,
        style = bubbleTextStyle,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )

}

/**
 * Cells in a band share its width by weight, so a band of 4 gets quarter-width cells and a band of
 * 5 gets fifth-width cells.
 */
@Composable
fun GlobalNavigationList(
    modifier: Modifier = Modifier,
    globalNavigation: List<List<Content?>>,
    onClick: (item: GlobalNavigationItem, bubble: GlobalNavigationBubble?) -> Unit = { _, _ -> },
) {
    Surface(
        color = Color.Transparent,
        modifier = modifier,
    ) {
        // The Surface itself is transparent, so the primary background appears only behind the
        // bands drawn by this Column.
        val backgroundColor = SmartpassTheme.backgroundColors.primary
        Column(
            modifier = Modifier.background(backgroundColor))
        {
            // Despite the name, each `columns` value is one band's list of cells.
            globalNavigation.forEach { columns ->
                Box {
                    Column(modifier = Modifier.padding(top = 4.dp)) {
                        // IntrinsicSize.Max makes the row as tall as its tallest bubble, and
                        // fillMaxHeight then stretches every cell to that height so bubbles stay
                        // centered at one level. zIndex draws this row above the item row where
                        // they overlap.
                        Row(
                            modifier = Modifier
                                .height(IntrinsicSize.Max)
                                .zIndex(1f),
                        ) {
                            columns.forEach { content ->
                                Box(
                                    modifier = Modifier
                                        .weight(1f)
                                        .padding(horizontal = 2.dp)
                                        .fillMaxHeight(),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    // Cells with no bubble, including null cells, get a spacer of
                                    // 6 instead, so a band with no bubbles still reserves that gap
                                    // above its items.
                                    content?.bubble?.let {
                                        drawBubble(bubble = it)
                                    } ?: VerticalSpacer(6, Modifier)
                                }
                            }
                        }
                        // The same intrinsic-height rule gives every item in a band the height of
                        // the tallest one, so a one-line label and a two-line label still leave
                        // the icons in one line.
                        Row(
                            modifier = Modifier.height(IntrinsicSize.Max),
                        ) {
                            columns.forEach { content ->
                                if (null != content) {
                                    // Only the item is drawn here. The bubble appears only in the
                                    // row above and in the click callback.
                                    NavigationItem(
                                        item = content.item,
                                        modifier = Modifier
                                            .weight(1f)
                                            .padding(horizontal = 2.dp)
                                            .fillMaxHeight(),
                                    )
                                } else {
                                    // A null cell gets the same weight as an item so the other
                                    // cells keep their positions and widths.
                                    Spacer(
                                        modifier = Modifier
                                            .weight(1f)
                                            .fillMaxHeight()
                                    )
                                }
                            }
                        }
                    }
                    // 項目全体を覆うタップ領域
                    Row(
                        modifier = Modifier.matchParentSize(),
                    ) {
                        // Each overlay box has weight 1f like the cells beneath it, so tap area i
                        // covers bubble i and item i. matchParentSize sizes this row to the Box
                        // without changing how the Box is measured.
                        columns.forEach { content ->
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .clickableWithSound(
                                        onClick = { onClick.invoke(content!!.item, content.bubble) },
                                        enabled = null != content,
                                    )
                                    .semantics(mergeDescendants = false) {
                                        // The item text becomes the spoken label of the tap area,
                                        // and a null cell gets an empty description.
                                        contentDescription = content?.item?.text ?: ""
                                    }
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws a 32dp icon, an 8dp gap and a centered label of up to two lines.
 */
@Composable
private fun NavigationItem(
    item: GlobalNavigationItem,
    modifier: Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val colorFilterBadge = SmartpassTheme.colors.content.basicPrimary
        // The entry whose id value is "menu" uses a bundled drawable, and every other entry loads
        // its image from the resolved URL.
        val painter = if (item.id.value == "menu") {
            painterResource(R.drawable.global_navigation_menu)
        } else {
            val imageUrl = resolveImageUrl(item.imageUrl)
            // A placeholder is supplied only in inspection mode. Otherwise nothing is shown until
            // the image loads.
            val placeholder = if (LocalInspectionMode.current) {
                painterResource(R.drawable.icon)
            } else {
                null
            }
            rememberAsyncImagePainter(
                model = imageUrl,
                placeholder = placeholder,
            )
        }

        // The description is null because the overlay tap area already supplies the item text.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .drawWithCache {
                    // アイコンをテーマカラーで着色
                    val tintPaint = Paint().apply { colorFilter = ColorFilter.tint(colorFilterBadge) }
                    // The content is drawn into a layer that is composited through the tint paint
                    // on restore. ColorFilter.tint defaults to SrcIn, so every visible pixel takes
                    // colorFilterBadge and its alpha is kept. The Paint is built in the cache
                    // block, so it is not rebuilt on each draw.
                    onDrawWithContent {
                        drawIntoCanvas { canvas ->
                            canvas.saveLayer(size.toRect(), tintPaint)
                            drawContent()
                            canvas.restore()
                        }
                    }
                }
        )
        // fillMaxHeight with center alignment places a one-line label in the middle of the height
        // that a two-line label in the same band sets.
        Box(modifier = Modifier.fillMaxHeight(), contentAlignment = Alignment.Center) {
            SmartpassText(
                text = item.text,
                color = SmartpassTheme.colors.textColors.primary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                style = SmartpassTheme.typography.labelXS,
                textAlign = TextAlign.Center,
            )
        }
    }


}
