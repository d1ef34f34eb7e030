/*
 * Draws a list of daily content entries inside a lazy grid: editDailyCardList walks editableIds,
 * looks up each id's item and wraps an EditDailyContentsCard between dividers. Each card shows a
 * theme-dependent icon, the title with an optional new marker, a description and a state badge.
 * The item's isRelease flag is read in two places: the list uses it to pick which callback a tap
 * fires, and the card uses it to pick the badge, so both follow the same flag. Neither function
 * keeps state of its own; everything comes from the lists, items and callbacks passed in.
 */
package com.lanretix.smartpass.ui.daily

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.DailyContentsId
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.horizontalDivider

@Composable
internal fun EditDailyContentsCard(
    item: EditDailyContentsItem,
    onItemClick: () -> Unit,
    isRelease: Boolean
) {
    // Title and description feed both the visible text and the card's accessibility label below.
    val title = item.title.ifEmpty { "" }
    val description = item.description.ifEmpty { "" }
    val baseModifier = Modifier
        .fillMaxWidth()
        .wrapContentHeight()
    // The whole card is one click target, and its label joins title and description with a space,
    // for example "Weather Today's forecast". The images inside pass a null contentDescription, so
    // they add nothing to the label.
    val shadowModifier = baseModifier
        .clickable(onClick = onItemClick)
        .semantics {
            contentDescription = "$title $description"
        }
    Box(
        modifier = shadowModifier,
        contentAlignment = Alignment.TopStart
    ) {
        // The row is at least 88dp tall, so short text still gives a uniform card height. The text
        // column's weight(1f) takes whatever width is left between the 40dp icon and the 20dp
        // badge.
        Row(
            modifier = Modifier
                .defaultMinSize(minHeight = 88.dp)
                .padding(horizontal = 16.dp, vertical = 8.dp),
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start
        ) {
            // The icon is chosen from the system theme at composition time. If loading fails,
            // AsyncImage shows the error drawable instead.
            val icon = if (isSystemInDarkTheme()) item.darkIcon else item.lightIcon
            AsyncImage(
                modifier = Modifier.size(40.dp),
                model = icon,
                contentDescription = null,
                error = painterResource(R.drawable.daily_content_custom_ui_error_pic)
            )
            // 文字部分
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(horizontal = 12.dp),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Top,
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    SmartpassText(
                        text = title,
                        color = SmartpassTheme.color.text.primary,
                        style = SmartpassTheme.typography.labelL
                    )
                    // The new marker sits 8dp after the title, on the same vertically centred
                    // line.
                    if (item.isNew) {
                        Image(
                            modifier = Modifier.padding(start = 8.dp),
                            painter = painterResource(R.drawable.daily_content_new_card_logo),
                            contentDescription = null
                        )
                    }
                }
                // Long descriptions stop at three lines and end with an ellipsis.
                SmartpassText(
                    text = description,
                    color = SmartpassTheme.color.text.secondary,
                    style = SmartpassTheme.typography.body,
                    modifier = Modifier.padding(top = 6.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3,
                )
            }
            // The add badge appears when isRelease is true and the added badge when it is false,
            // matching the callback the list wires for the same flag.
            Image(
                painter = if (isRelease) painterResource(R.drawable.daily_content_add_badge) else painterResource(
                    R.drawable.daily_content_added_badge
                ),
                contentDescription = null,
                modifier = Modifier
                    .size(20.dp)
                    .align(Alignment.CenterVertically)
            )
        }
    }
}

/**
 * The list of every card: one full-width row each, with a divider above the first and below every
 * row. A released card's row adds it; a chosen card's row removes it. An id with no item takes a
 * slot but draws nothing.
 */
internal fun LazyGridScope.editDailyCardList(
    spanCount: Int,
    editableIds: List<DailyContentsId>,
    items: List<EditDailyContentsItem>,
    onEditableItemAddClick: (DailyContentsId) -> Unit,
    onEditableItemReleaseClick: (DailyContentsId) -> Unit
) {
    // Keys come from the id value, so editableIds must not hold an id twice.
    items(
        count = editableIds.size,
        key = { index -> "editable_${editableIds[index].value}" },
        span = { GridItemSpan(spanCount) },
    ) { index ->
        val id = editableIds[index]
        // With duplicate contentsId values, find returns the first match. When nothing matches,
        // the lambda returns with an empty slot, so that row also draws no dividers.
        val item = items.find { it.contentsId == id } ?: return@items
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Only the row at index 0 draws the top divider; every row draws its own bottom one.
            // Three ids with items therefore give four divider lines.
            if (index == 0) {
                horizontalDivider(color = colorResource(R.color.global_menu_line_color))
            }
            // A tap reports the row's id, not the item, to the chosen callback.
            EditDailyContentsCard(
                item = item,
                onItemClick = {
                    if (item.isRelease) onEditableItemAddClick(id) else onEditableItemReleaseClick(id)
                },
                isRelease = item.isRelease
            )
            // This divider always follows the card, so consecutive rows share a single line
            // between them.
            horizontalDivider(color = colorResource(R.color.global_menu_line_color))
        }
    }
}
