package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.SmartpassTheme
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.ranges.coerceAtLeast

/**
 * Single line material3 widget with configurable slot composables.
 * @param title The topBar title to be displayed.
 * @param navigationIcon The navigationIcon display content.
 * @param actions The actions display content.
 * @param modifier The Modifier to be applied to the surface
 * @param content Content rendered below the bar
 * @param insets Window insets applied as padding to the bar
 * @param containerColor The container color of the surface
 */
@Composable
fun TopAppBarWithSlots(
    title: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable RowScope.() -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable () -> Unit = {},
    insets: WindowInsets = TopAppBarDefaults.windowInsets,
    containerColor: Color = SmartpassTheme.color.background.level0
) = surfaceNoClick(
    modifier = modifier,
    color = containerColor,
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Clipping comes after the inset padding, so children taller than the fixed bar height are
        // cut off inside the padded area.
        val insetsModifier = Modifier.windowInsetsPadding(insets).clipToBounds()
        // Fixed 48dp bar height converted with the current density, e.g. 126px at density 2.625.
        val statusBarHeightPx = with(LocalDensity.current) { 48.dp.toPx() }
        TopAppBarLayout(
            modifier = insetsModifier,
            heightPx = statusBarHeightPx,
            title = title,
            navigationIcon = { Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) { navigationIcon() } },
            actions = { Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.End) { actions() } }
        )
        // Content sits below the bar, outside its inset padding and clipping.
        content()
    }
}

/**
 * Single line material3 widget with string title.
 * @param title The topBar title to be displayed.
 * @param navigationIcon The navigationIcon display content.
 * @param actions The actions display content.
 * @param modifier The Modifier to be applied to the surface
 * @param content Content rendered below the bar
 * @param insets Window insets applied as padding to the bar
 * @param containerColor The container color of the surface
 */
@Composable
fun TopAppBar(
    title: String,
    modifier: Modifier = Modifier,
    navigationIcon: @Composable RowScope.() -> Unit = {},
    actions: @Composable RowScope.() -> Unit = {},
    content: @Composable () -> Unit = {},
    insets: WindowInsets = TopAppBarDefaults.windowInsets,
    containerColor: Color = SmartpassTheme.color.background.level0
) = TopAppBarWithSlots(
    title = {
        SmartpassText(
            text = title,
            style = SmartpassTheme.typography.headingS,
            color = SmartpassTheme.color.content.basicPrimary,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            softWrap = false,
        )
    },
    modifier = modifier,
    navigationIcon = navigationIcon,
    actions = actions,
    content = content,
    insets = insets,
    containerColor = containerColor
)

/**
 * Lays out three slots in one row of fixed height: navigation at the start, actions at the end,
 * title centered across the full width.
 */
@Composable
private fun TopAppBarLayout(
    modifier: Modifier,
    heightPx: Float,
    title: @Composable () -> Unit,
    navigationIcon: @Composable () -> Unit,
    actions: @Composable () -> Unit,
) = Layout(
    content = {
        Box(Modifier.layoutId("navigationIcon"), contentAlignment = Alignment.TopStart) { navigationIcon() }
        Box(Modifier.layoutId("title"), contentAlignment = Alignment.TopStart) { title() }
        Box(Modifier.layoutId("actions"), contentAlignment = Alignment.TopStart) { actions() }
    },
    modifier = modifier,
    measurePolicy = remember(heightPx) {
        // Rebuilt only when heightPx changes. Slots are found by layoutId, so the three ids must
        // match the Box tags above.
        return@remember MeasurePolicy { measurables, constraints ->
            val navigationIconPlaceable =
                measurables.first { it.layoutId == "navigationIcon" }.measure(constraints.copy(minWidth = 0))
            val actionIconsPlaceable =
                measurables.first { it.layoutId == "actions" }.measure(constraints.copy(minWidth = 0))
            // The title keeps clear of the wider icon slot on both sides
            val offset = when (constraints.maxWidth) {
                Constraints.Infinity -> Constraints.Infinity
                else -> (constraints.maxWidth - max(navigationIconPlaceable.width, actionIconsPlaceable.width) * 2).coerceAtLeast(0)
            }
            // The title gets the width left after reserving the wider slot on both sides. With
            // maxWidth 360, nav 48 and actions 96, the title gets at most 360 - 2*96 = 168.
            val titlePlaceable =
                measurables.first { it.layoutId == "title" }.measure(constraints.copy(minWidth = 0, maxWidth = offset))
            // The bar height comes from heightPx, not from the children.
            val heightPx = heightPx.roundToInt()
            layout(constraints.maxWidth, heightPx) {
                // Integer division centers vertically. A child taller than the bar gets a negative
                // offset and is clipped.
                navigationIconPlaceable.placeRelative(0, (heightPx - navigationIconPlaceable.height) / 2)
                // Centered on the whole bar, not between the icons. The symmetric width limit
                // keeps it clear of both.
                titlePlaceable.placeRelative(
                    (constraints.maxWidth - titlePlaceable.width) / 2,
                    (heightPx - titlePlaceable.height) / 2
                )
                // placeRelative mirrors positions in RTL, so actions go to the left and navigation
                // to the right.
                actionIconsPlaceable.placeRelative(
                    constraints.maxWidth - actionIconsPlaceable.width,
                    (heightPx - actionIconsPlaceable.height) / 2
                )
            }
        }
    }
)
