/*
 * Draws the home screen's global navigation bar as a grid of items. The data is a list of rows,
 * and each entry is a nullable cell. Each row stacks a line of bubbles or tooltip launchers above
 * a line of icon-and-label items. A transparent row of click targets is then laid over both lines.
 * Every cell in all three lines gets weight 1f, so the bubble, item and click target for one cell
 * share the same horizontal slot. A null cell stays in the grid as an empty, non-clickable slot.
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
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import coil.compose.rememberAsyncImagePainter
import com.lanretix.smartpass.R
import com.lanretix.smartpass.core.model.GlobalNavigationBubble
import com.lanretix.smartpass.core.model.GlobalNavigationItem
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickable
import com.lanretix.smartpass.ui.component.MinimumPullTipsUiLauncher
import com.lanretix.smartpass.ui.component.Surface
import com.lanretix.smartpass.ui.component.Text
import com.lanretix.smartpass.ui.component.globalNavigationColors
import com.lanretix.smartpass.ui.component.toColor
import com.lanretix.smartpass.ui.component.toImageUrl
import com.lanretix.smartpass.ui.ext.navigationLabel
import com.lanretix.smartpass.ui.shape.BubbleDirection
import com.lanretix.smartpass.ui.shape.BubbleShape

/**
 * Shows the bubble title on a single ellipsized line inside a downward-pointing bubble shape. The
 * bubble's colours come from the model's string colours through toColor. The two padding modifiers
 * add up to insets of 4dp left and right, 2dp top and 4dp bottom.
 */
@Composable
public fun NavigationBubble(bubble: GlobalNavigationBubble) {
    Text(
        text = bubble.title,
        modifier = Modifier
            .background(
                color = bubble.backgroundColor.toColor(),
                shape = BubbleShape(4.dp, 6.dp, 2.dp, BubbleDirection.DOWN),
            )
            .padding(
                horizontal = 4.dp,
                vertical = 0.dp,
            )
            .padding(
                start = 0.dp,
                top = 2.dp,
                end = 0.dp,
                bottom = 4.dp,
            ),
        style = SmartpassTheme.typography.assist,
        onBackground = bubble.textColor.toColor(),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
    )
}

/**
 * Rows may have different lengths. Each row divides the full width by its own cell count, so a
 * three-cell row has wider cells than a four-cell row. onItemClick receives the cell's bubble, or
 * null when the cell has none.
 */
@Composable
public fun renderGlobalNavigationBar(
    modifier: Modifier,
    globalNavigation: List<List<TabOsusumeViewModel.GlobalNavigationState.Content?>>,
    onItemClick: (GlobalNavigationItem, GlobalNavigationBubble?) -> Unit = { _, _ -> },
) {
    Surface(
        modifier = modifier,
        color = Color.Transparent,
    ) {
        Column(
            modifier = Modifier.background(SmartpassTheme.globalNavigationColors.background),
        ) {
            globalNavigation.forEach { row ->
                Box {
                    // The 4dp top padding sits inside the Box, so the overlay's matchParentSize
                    // also covers this strip.
                    Column(modifier = Modifier.padding(top = 4.dp)) {
                        // IntrinsicSize.Max with fillMaxHeight on each cell gives every cell in
                        // the line the height of the tallest one. zIndex(1f) draws this line above
                        // the item line that follows it in the Column.
                        Row(
                            modifier = Modifier
                                .height(IntrinsicSize.Max)
                                .zIndex(1f),
                        ) {
                            row.forEach { content ->
                                Box(
                                    modifier = Modifier
                                        .weight(1f)
                                        .padding(horizontal = 2.dp)
                                        .fillMaxHeight(),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    // When there is no bubble, either because the cell is null or
                                    // because its bubble is null, MinimumPullTipsUiLauncher fills
                                    // the slot instead.
                                    content?.bubble?.let {
                                        NavigationBubble(it)
                                    } ?: MinimumPullTipsUiLauncher(
                                        toolTipHeight = 6,
                                        modifier = Modifier
                                    )
                                }
                            }
                        }
                        // The fixed line height lets every item column fill the same height, so
                        // titles of one or two lines still line up across the row.
                        Row(modifier = Modifier.height(IntrinsicSize.Max)) {
                            row.forEach { content ->
                                if (content != null) {
                                    content.item.renderNavigationItem(
                                        modifier = Modifier
                                            .weight(1f)
                                            .padding(horizontal = 2.dp)
                                            .fillMaxHeight(),
                                    )
                                } else {
                                    // A null cell gets a Spacer with the same weight, so the cells
                                    // after it stay in their columns.
                                    Spacer(
                                        modifier = Modifier
                                            .weight(1f)
                                            .fillMaxHeight(),
                                    )
                                }
                            }
                        }
                    }
                    // Click targets laid over each column of the row
                    Row(modifier = Modifier.matchParentSize()) {
                        // These click targets have no horizontal padding, unlike the cells above.
                        // Their 1f weights still give the same slot widths, because all three
                        // lines share the row's width and cell count.
                        row.forEach { content ->
                            Box(
                                modifier = Modifier
                                    .weight(1f)
                                    .fillMaxHeight()
                                    .clickable(
                                        onClick = content?.let {
                                            {
                                                // The handler captures the non-null cell. For a null
                                                // cell the no-op lambda is paired with enabled =
                                                // false.
                                                onItemClick(
                                                    it.item,
                                                    it.bubble,
                                                )
                                            }
                                        } ?: {},
                                        enabled = content != null,
                                    )
                                    .semantics {
                                        // Only the cell whose item id is "menu" gets a fixed
                                        // content description. Every other click target has no
                                        // description, and its Image below sets contentDescription
                                        // to null.
                                        content?.let {
                                            if (it.item.id == "menu") {
                                                contentDescription = "グローバルナビメニュー"
                                            }
                                        }
                                    },
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Draws one cell as a tinted 32dp icon with the title below it, spaced 8dp apart. The modifier
 * passed in carries the weight and fillMaxHeight from the calling row.
 */
@Composable
fun GlobalNavigationItem.renderNavigationItem(
    modifier: Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        val iconColor = SmartpassTheme.colors.pressed.content
        // The "menu" item always uses a bundled drawable. Every other item loads its icon URL
        // asynchronously.
        val iconPainter = if (id == "menu") {
            painterResource(id = R.drawable.global_omenu)
        } else {
            rememberAsyncImagePainter(
                model = icon.toImageUrl(),
                placeholder = if (LocalInspectionMode.current) {
                    // A placeholder is supplied only in inspection mode, such as previews. At
                    // runtime nothing is drawn until the image has loaded.
                    painterResource(id = R.drawable.ic_service_none)
                } else {
                    null
                },
            )
        }
        // Whatever colours the icon has, it is shown in a single colour, iconColor.
        Image(
            modifier = Modifier
                .size(32.dp)
                .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                .drawWithCache {
                    onDrawWithContent {
                        drawContent()
                        // SrcAtop paints iconColor only where the icon already has pixels, and
                        // keeps the icon's alpha. Transparent areas stay transparent.
                        drawRect(color = iconColor, blendMode = BlendMode.SrcAtop)
                    }
                },
            painter = iconPainter,
            contentDescription = null,
        )
        // The label box takes the rest of the column's height and centres the text vertically. A
        // one-line title therefore sits in the middle of the space a two-line title would fill.
        Box(
            modifier = Modifier.fillMaxHeight(),
            contentAlignment = Alignment.Center,
        ) {
            val style = SmartpassTheme.typography.navigationLabel
            Text(
                text = title,
                style = style,
                onBackground = SmartpassTheme.colors.navigationLabel.content,
                textAlign = TextAlign.Center,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
