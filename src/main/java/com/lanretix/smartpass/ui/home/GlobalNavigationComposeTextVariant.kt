/*
 * Draws a home-screen navigation shelf as rows of equal-width cells, each with an optional
 * speech-bubble badge above an icon and a label of up to two lines. The outer list holds the shelf
 * rows and each inner list holds one row's cells, where a null entry leaves an empty cell that
 * still takes its share of width. Each row is stacked in a BoxWithConstraints as a bubble row, a
 * content row and a transparent overlay row. The overlay row is sized to the first two rows, so
 * taps and spoken descriptions are handled once per cell. The label lookup against Label entries
 * appears in both the content and the overlay, so the visible text and the spoken text come from
 * the same rule.
 */
package com.lanretix.smartpass.ui.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex

import coil.compose.rememberAsyncImagePainter

import com.lanretix.smartpass.core.model.GlobalNavigationBubble
import com.lanretix.smartpass.core.model.GlobalNavigationItem
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableItem
import com.lanretix.smartpass.ui.component.Surface
import com.lanretix.smartpass.ui.component.Text
import com.lanretix.smartpass.ui.component.parseColorCode
import com.lanretix.smartpass.ui.component.resolveUrl
import com.lanretix.smartpass.ui.component.shelfColorScheme
import com.lanretix.smartpass.ui.ext.globalNavigationLabel
import com.lanretix.smartpass.ui.shape.BubbleDirection
import com.lanretix.smartpass.ui.shape.bubbleShape

/**
 * Shows a one-line badge whose downward-pointing bubble shape is drawn by the background modifier.
 * Because background comes before padding, the shape covers the text plus its 4dp side padding and
 * the uneven top and bottom padding.
 */
@Composable
fun BubbleText(bubble: GlobalNavigationBubble, narrow: Boolean) {
    // On narrow rows the smaller labelSmall style is used so the badge is more likely to fit its
    // cell before it is cut off with an ellipsis.
    val style = if (narrow) SmartpassTheme.typography().labelSmall else SmartpassTheme.typography().labelMedium
    val backgroundColor = parseColorCode(bubble.backgroundColorCode)
    val textColor = parseColorCode(bubble.textColorCode)
    Text(
        text = bubble.text,
        modifier = Modifier
            .background(backgroundColor, bubbleShape(cornerRadius = 4.dp, arrowHeight = 6.dp, arrowWidth = 2.dp, BubbleDirection.DOWN))
            .padding(horizontal = 4.dp)
            .padding(top = 2.dp, bottom = 4.dp),
        style = style,
        color = textColor,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

/**
 * The default onItemClick ignores taps, so callers must pass a handler to get any action.
 */
@Composable
fun GlobalNavigationShelfTextVariant(
    modifier: Modifier,
    globalNavigation: List<List<TabOsusumeViewModel.GlobalNavigationState.Content?>>,
    onItemClick: (item: GlobalNavigationItem, bubble: GlobalNavigationBubble?) -> Unit = { _, _ -> },
) {
    Surface(
        modifier = modifier,
        color = Color.Transparent,
    ) {
        Column(
            modifier = Modifier
                .background(SmartpassTheme.shelfColorScheme().background)
                .padding(vertical = 8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // Each inner list becomes one visual row, and BoxWithConstraints lets that row measure
            // its own available width.
            globalNavigation.forEach { gnRowNavigationItems ->
                BoxWithConstraints {
                    // The width checked is this row's box, not the screen; for example, a
                    // 320dp-wide row gives true and smaller bubble text, and a 400dp-wide row
                    // gives false.
                    val isExtraSmallSize = maxWidth < 360.dp
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // IntrinsicSize.Max sets the row's height to its tallest bubble, so every
                        // fillMaxHeight cell shares that height and the bubbles line up. zIndex
                        // draws this row above the content row, which is its sibling.
                        Row(
                            modifier = Modifier
                                .height(IntrinsicSize.Max)
                                .zIndex(1f),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            // A Box is emitted for every entry, including nulls and items without
                            // a bubble. This keeps bubble columns in line with the content columns
                            // below, each taking an equal share, so four entries get a quarter
                            // each.
                            gnRowNavigationItems.forEach {
                                Box(
                                    modifier = Modifier
                                        .weight(1f)
                                        .padding(horizontal = 2.dp)
                                        .fillMaxHeight(),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    it?.bubble?.let { bubble ->
                                        BubbleText(bubble, isExtraSmallSize)
                                    }
                                }
                            }
                        }
                        // Heights are equalized here too, so if one label wraps to two lines,
                        // every cell in the row grows to match it.
                        Row(
                            modifier = Modifier.height(IntrinsicSize.Max),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.Top,
                        ) {
                            gnRowNavigationItems.forEach { item ->
                                if (item != null) {
                                    NavigationItemContent(
                                        item = item.item,
                                        modifier = Modifier
                                            .weight(1f)
                                            .padding(horizontal = 2.dp)
                                            .fillMaxHeight()
                                    )
                                } else {
                                    // The Spacer keeps an empty slot's weighted share of width, so
                                    // the items after it stay under their bubbles.
                                    Spacer(
                                        modifier = Modifier
                                            .weight(1f)
                                            .fillMaxHeight())
                                }
                            }
                        }
                    }
                    // Overlay row covering the whole cell area to handle clicks per item
                    Row(
                        modifier = Modifier.matchParentSize(),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top,
                    ) {
                        // These boxes use the same weight per entry as the rows above, so each hit
                        // area covers one cell's full column, bubble included. Because of
                        // matchParentSize, the overlay takes the Column's size without changing
                        // how the Column is measured.
                        gnRowNavigationItems.forEach { item ->
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .clickableItem(
                                        onClick = {
                                            if (item != null) {
                                                // The bubble is passed along with the item, so the
                                                // handler knows which badge, if any, was shown in
                                                // the tapped cell.
                                                onItemClick(item.item, item.bubble)
                                            }
                                        },
                                        enabled = item != null
                                    )
                                    .semantics(mergeDescendants = false) {
                                        // The icon carries no description, so this cell gives the
                                        // only spoken label. A bubble text "A" with label "B" is
                                        // read as "A, B".
                                        if (item != null) {
                                            val bubble = item.bubble
                                            // This is the same lookup NavigationItemContent uses
                                            // for its visible text, so the spoken label matches
                                            // what is drawn.
                                            val label = Label.entries.find { it.id == item.item.id }?.defaultLabel ?: item.item.title
                                            contentDescription = if (bubble != null) {
                                                "${bubble.text}, $label"
                                            } else {
                                                label
                                            }
                                        } else {
                                            // An empty cell gets an empty description in place of
                                            // the label text that filled cells get.
                                            contentDescription = ""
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
 * Stacks a 32dp icon over a centered label, and takes the weighted, padded modifier from the
 * shelf's content row.
 */
@Composable
fun NavigationItemContent(item: GlobalNavigationItem, modifier: Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The item whose id is "menu" uses a bundled drawable in place of a remote icon.
        val painter = if (item.id == "menu") {
            painterResource(R.drawable.ic_menu_32_blue)
        } else {
            // Other icons load through Coil from the resolved URL. A placeholder is given only in
            // inspection mode, so a running app shows nothing in the 32dp slot until the image
            // arrives.
            rememberAsyncImagePainter(
                model = item.icon.resolveUrl(),
                placeholder = if (LocalInspectionMode.current) {
                    painterResource(R.drawable.illust_dummy_square)
                } else null,
            )
        }

        // The description is null because the overlay cell in the shelf supplies the spoken label
        // for the whole cell.
        Image(
            painter = painter,
            contentDescription = null,
            modifier = Modifier.size(32.dp)
        )

        // fillMaxHeight lets this box take the height left under the icon, which the content row
        // evens out across cells, so short labels sit vertically centered beside wrapped ones.
        Box(modifier = Modifier.fillMaxHeight(), contentAlignment = Alignment.Center) {
            // A Label entry with the same id overrides the item's title, and the title is used
            // when no entry matches.
            val label = Label.entries.find { it.id == item.id }?.defaultLabel ?: item.title
            Text(
                text = label,
                style = SmartpassTheme.typography().globalNavigationLabel(),
                color = SmartpassTheme.colors().textColors().primary,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}
