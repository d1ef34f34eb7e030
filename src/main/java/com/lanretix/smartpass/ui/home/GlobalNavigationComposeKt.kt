/*
 * Lays out a grid of navigation cells where each inner list is one row and each entry takes an
 * equal share of that row's width. A null entry leaves an empty slot. Every row stacks a strip of
 * bubbles above a strip of icon-and-label items. A transparent row of click targets is then laid
 * over both strips with the same weights, so each target spans a cell's bubble and item together.
 * NavigationItem draws a tinted icon with a label, and renderBubble draws the callout that sits
 * above it.
 */
package com.lanretix.smartpass.ui.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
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
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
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
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.ai.backgroundColors
import androidx.compose.ui.platform.LocalInspectionMode
import com.lanretix.smartpass.ui.component.Surface
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.VerticalSpacer
import com.lanretix.smartpass.ui.component.resolveImageUrl
import com.lanretix.smartpass.ui.component.themedColor
import com.lanretix.smartpass.ui.shape.BubbleDirection
import com.lanretix.smartpass.ui.shape.createBubbleShape

/**
 * Cell width comes from weight(1f) in each row, so a list of four entries gives each cell a
 * quarter of the width. Rows of different lengths therefore have different cell widths. By default
 * onClick ignores the tap.
 */
@Composable
fun GlobalNavigation(
    modifier: Modifier,
    globalNavigation: List<List<TabOsusumeViewModel.GlobalNavigationState.Content?>>,
    onClick: (item: GlobalNavigationItem, bubble: GlobalNavigationBubble?) -> Unit = { item, bubble -> },
) {
    Surface(
        modifier = modifier,
        color = Color.Transparent,
    ) {
        Column(
            modifier = Modifier.background(SmartpassTheme.backgroundColors.level0)
        ) {
            // Each inner list becomes one Box. The overlay row inside it matches the size of the
            // stacked content.
            globalNavigation.forEach { list ->
                Box(
                    modifier = Modifier,
                    contentAlignment = Alignment.TopStart,
                ) {
                    Column(
                        modifier = Modifier.padding(top = 4.dp)
                    ) {
                        // IntrinsicSize.Max gives every cell the height of the tallest bubble, so
                        // fillMaxHeight lines the cells up. zIndex(1f) draws this row above the
                        // item row wherever the two overlap.
                        Row(
                            modifier = Modifier
                                .height(IntrinsicSize.Max)
                                .zIndex(1f)
                        ) {
                            list.forEach { content ->
                                Box(
                                    modifier = Modifier
                                        .weight(1f)
                                        .padding(horizontal = 2.dp)
                                        .fillMaxHeight(),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // A missing entry or a missing bubble falls back to
                                    // VerticalSpacer(6, Modifier), so a cell without a bubble
                                    // still fills its slot in the strip.
                                    content?.bubble?.let { bubble ->
                                        renderBubble(bubble)
                                    } ?: VerticalSpacer(6, Modifier)
                                }
                            }
                        }
                        // This row uses the same weights and indices as the bubble row, which
                        // keeps each item directly under its bubble.
                        Row(
                            modifier = Modifier.height(IntrinsicSize.Max)
                        ) {
                            list.forEach { content ->
                                if (content != null) {
                                    NavigationItem(
                                        item = content.item,
                                        modifier = Modifier
                                            .weight(1f)
                                            .padding(horizontal = 2.dp)
                                            .fillMaxHeight(),
                                    )
                                } else {
                                    // A null entry still takes a weighted slot here. Without it,
                                    // the cells that follow would shift left and fall out of line
                                    // with their bubbles and click targets.
                                    Spacer(
                                        modifier = Modifier
                                            .weight(1f)
                                            .fillMaxHeight()
                                    )
                                }
                            }
                        }
                    }
                    // The overlay is declared after the Column, so it is drawn on top and receives
                    // taps before the content beneath it. Disabled cells, those with null content,
                    // do not respond to clicks.
                    Row(modifier = Modifier.matchParentSize()) {
                        list.forEach { content ->
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .clickableWithSound(
                                        onClick = {
                                            content?.let { onClick(it.item, it.bubble) }
                                        },
                                        enabled = content != null,
                                    )
                                    .semantics(mergeDescendants = false) {
                                        // The item text and bubble text are joined with no
                                        // separator, so an item "Pay" with a bubble "New" reads as
                                        // "PayNew". A null cell gets an empty description.
                                        contentDescription = content?.let {
                                            "${it.item.text}${it.bubble?.text.orEmpty()}"
                                        }.orEmpty()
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
 * Places the icon above the label with an 8 dp gap and centres both horizontally.
 */
@Composable
private fun NavigationItem(
    item: GlobalNavigationItem,
    modifier: Modifier,
) {
    // The colour is read here in composition, because the drawWithCache lambda below runs outside
    // composition and cannot read the theme itself.
    val iconColor = SmartpassTheme.color.content.basicPrimary
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The placeholder drawable is used only when LocalInspectionMode is true. Otherwise there
        // is no placeholder while the image loads.
        Image(
            painter = rememberAsyncImagePainter(
                model = resolveImageUrl(item.imageUrl),
                placeholder = if (LocalInspectionMode.current) painterResource(R.drawable.icon) else null,
            ),
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .graphicsLayer(compositingStrategy = CompositingStrategy.Offscreen)
                .drawWithCache {
                    // Offscreen compositing keeps the SrcIn blend within the icon's own layer. The
                    // rectangle keeps the icon's alpha and replaces its colours with iconColor, so
                    // any loaded image shows up as a single-colour silhouette.
                    onDrawWithContent {
                        drawContent()
                        drawRect(iconColor, blendMode = BlendMode.SrcIn)
                    }
                }
        )
        // fillMaxHeight takes the row's intrinsic maximum height, so one-line and two-line labels
        // are centred in the same space across the row.
        Box(
            modifier = Modifier.fillMaxHeight(),
            contentAlignment = Alignment.Center
        ) {
            SmartpassText(
                text = item.text,
                color = SmartpassTheme.color.textColors.basicPrimary,
                style = SmartpassTheme.typography.labelXS,
                textAlign = TextAlign.Center,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

/**
 * Text and background colours go through themedColor. The text is limited to one line with an
 * ellipsis. The bottom padding is 2 dp larger than the top, the same as pointerLengthDp, and both
 * paddings apply inside the bubble background.
 */
@Composable
internal fun renderBubble(bubble: GlobalNavigationBubble) {
    SmartpassText(
        text = bubble.text,
        color = themedColor(bubble.fontColor),
        style = SmartpassTheme.typography.body,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        modifier = Modifier
            .background(
                color = themedColor(bubble.backgroundColor),
                shape = createBubbleShape(
                    cornerSize = 4.dp,
                    pointerBaseDp = 6.dp,
                    pointerLengthDp = 2.dp,
                    direction = BubbleDirection.DOWN,
                ),
            )
            .padding(horizontal = 4.dp)
            .padding(top = 2.dp, bottom = 4.dp)
    )
}
