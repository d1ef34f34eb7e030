/*
 * Lays out a grid of navigation tiles: each inner list becomes one row with an optional
 * speech-bubble label above each tile and a transparent click layer on top. Within a row, every
 * entry takes an equal-width slot, and a null entry leaves its slot empty so the other columns
 * keep their positions. For each row, a Box stacks a Column of two Rows (bubbles, then tiles drawn
 * by NavigationItem) under a third Row sized to that Column. That top Row takes touches and
 * supplies the accessibility label. Clicks report the entry's item together with its bubble, which
 * may be null.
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
import androidx.compose.ui.graphics.Color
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
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.resolveImageUrl
import com.lanretix.smartpass.ui.component.spacer
import com.lanretix.smartpass.ui.component.surfaceNoClick
import com.lanretix.smartpass.ui.component.themedColor
import com.lanretix.smartpass.ui.shape.BubbleDirection
import com.lanretix.smartpass.ui.shape.createBubbleShape

/**
 * Draws one bubble label on a single ellipsized line, with themed colors on a shape built with
 * direction DOWN. Bottom padding is 2dp larger than top padding.
 */
@Composable
private fun drawBubble(bubble: GlobalNavigationBubble) {
    val backgroundColor = themedColor(bubble.backgroundColor)
    val textStyle = SmartpassTheme.typography.labelXS
    val fontColor = themedColor(bubble.fontColor)
    val maxLines = 1
    SmartpassText(
        text = bubble.text,
        modifier = Modifier
            .background(backgroundColor, createBubbleShape(4.dp, 6.dp, 2.dp, BubbleDirection.DOWN))
            .padding(horizontal = 4.dp)
            .padding(top = 2.dp, bottom = 4.dp),
        color = fontColor,
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
        style = textStyle
    )
}

/**
 * The default onClick does nothing. If null is passed, cells are still enabled and play the click
 * sound, but nothing is reported.
 */
@Composable
fun globalNavigationBar(
    modifier: Modifier?,
    globalNavigation: List<List<TabOsusumeViewModel.GlobalNavigationState.Content?>>,
    onClick: ((item: GlobalNavigationItem, bubble: GlobalNavigationBubble?) -> Unit)? = { i, b -> },
) {
    // A null modifier falls back to an empty Modifier. The surface is transparent, so the Column's
    // base background is what shows.
    surfaceNoClick(modifier = modifier ?: Modifier, color = Color.Transparent) {
        Column(
            modifier = Modifier.background(SmartpassTheme.backgroundColors.base),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Each inner list is one visual row, drawn top to bottom in list order; the Box lets
            // the click overlay share the Column's bounds.
            globalNavigation.forEach { navigationRows ->
                Box(
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        modifier = Modifier.padding(top = 4.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // IntrinsicSize.Max plus fillMaxHeight in each cell makes all bubble cells
                        // as tall as the tallest. zIndex(1f) draws this row after its sibling, so
                        // any overlap shows bubbles on top.
                        Row(
                            modifier = Modifier
                                .height(IntrinsicSize.Max)
                                .zIndex(1f),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // Weight 1f splits the width evenly by entry count. For example, four
                            // entries each get a quarter of the width, minus 2dp padding per side.
                            navigationRows.forEach { navigation ->
                                Box(
                                    modifier = Modifier
                                        .weight(1f)
                                        .padding(horizontal = 2.dp)
                                        .fillMaxHeight(),
                                    contentAlignment = Alignment.Center
                                ) {
                                    // A null entry, or one without a bubble, gets spacer(6,
                                    // Modifier) instead, so the slot is filled.
                                    navigation?.bubble?.let {
                                        drawBubble(bubble = it)
                                    } ?: spacer(6, Modifier)
                                }
                            }
                        }
                        // This row uses the same weights and padding as the bubble row, so every
                        // tile sits under its own bubble.
                        Row(
                            modifier = Modifier
                                .height(IntrinsicSize.Max),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // A null entry becomes a weighted Spacer rather than being skipped;
                            // otherwise later tiles would slide left and widen.
                            navigationRows.forEach { navigation ->
                                navigation?.let {
                                    NavigationItem(
                                        it.item,
                                        Modifier
                                            .weight(1f)
                                            .padding(horizontal = 2.dp)
                                            .fillMaxHeight()
                                    )
                                } ?: Spacer(
                                    modifier = Modifier
                                        .weight(1f)
                                        .fillMaxHeight()
                                )
                            }
                        }
                    }
                    // Declared after the Column, so it is drawn above it and receives touches
                    // first. matchParentSize makes each hit area cover both the bubble and the
                    // tile. With no 2dp padding, the gaps between tiles are clickable too.
                    Row(
                        Modifier.matchParentSize(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Null entries still get a Box so column widths match the rows below, but
                        // enabled is false, so they ignore taps.
                        navigationRows.forEach { navigation ->
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .clickableWithSound(
                                        onClick = {
                                            navigation?.let {
                                                // The bubble is passed through as is, so callers see
                                                // null when the entry has no bubble.
                                                onClick?.invoke(navigation.item, navigation.bubble)
                                            }
                                        },
                                        enabled = navigation != null,
                                    ).semantics {
                                        // Only non-null entries get a description, taken from the
                                        // item text. The icon Image has none, so this overlay is
                                        // where the tile's label comes from.
                                        navigation?.let {
                                            contentDescription = it.item.text
                                        }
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
 * Stacks a 32dp icon above a label of up to two lines, with an 8dp gap, both centered
 * horizontally.
 */
@Composable
private fun NavigationItem(item: GlobalNavigationItem, modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Read here because the drawWithCache lambda is not a composable scope, so the theme
        // cannot be read inside it.
        val iconOverlayColor = SmartpassTheme.color.overlay.basicSecondary
        Image(
            painter = rememberAsyncImagePainter(
                resolveImageUrl(item.imageUrl),
                placeholder = if (LocalInspectionMode.current) painterResource(id = R.drawable.icon) else null
            ),
            contentDescription = null,
            modifier = Modifier
                .size(32.dp)
                .drawWithCache {
                    // The icon is drawn first and then a rectangle of the overlay color over its
                    // full 32dp bounds, which tints every icon the same way.
                    onDrawWithContent {
                        drawContent()
                        drawRect(iconOverlayColor)
                    }
                }
        )
        // fillMaxHeight takes the height the parent row gets from IntrinsicSize.Max, so a one-line
        // label is centered vertically beside a two-line neighbour.
        Box(
            modifier = Modifier.fillMaxHeight(),
            contentAlignment = Alignment.Center
        ) {
            SmartpassText(
                text = item.text,
                color = SmartpassTheme.color.text.basicPrimary,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2,
                style = SmartpassTheme.typography.labelXS
            )
        }
    }
}
