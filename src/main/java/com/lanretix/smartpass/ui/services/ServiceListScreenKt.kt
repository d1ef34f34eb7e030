package com.lanretix.smartpass.ui.services

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.ServiceListBubble
import com.lanretix.smartpass.core.model.ServiceListItem
import com.lanretix.smartpass.core.model.ServiceListSection
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.resolveImageUrl
import com.lanretix.smartpass.ui.component.themedColor
import com.lanretix.smartpass.ui.shape.BubbleDirection
import com.lanretix.smartpass.ui.shape.createBubbleShape

/**
 * Sections narrower than this always use 4 columns.
 */
private val NarrowWidthDp = 352.dp
/**
 * Sections at or above this width always use 8 columns, and section content is capped at this
 * width.
 */
private val WideWidthDp = 768.dp

/**
 * Draws the caption above a tile's icon, using the bubble's themed colours and text when one is
 * given.
 */
@Composable
private fun ServiceBubbleLabel(bubble: ServiceListBubble?) {
    val back: Color
    val text: Color
    val label: String
    val alpha: Float
    if (bubble != null) {
        back = themedColor(bubble.backgroundColor)
        text = themedColor(bubble.fontColor)
        label = bubble.text
        alpha = 1f
    } else {
        // Invisible placeholder so items without a bubble keep the same layout
        back = remember { Color(0xFFFFFFFF) }
        text = back
        // A non-empty label is needed so the hidden text still measures one caption line, the same
        // height a real bubble label takes.
        label = "ふきだし"
        alpha = 0f
    }

    SmartpassText(
        text = label,
        style = SmartpassTheme.typography.caption,
        color = text,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        modifier = Modifier
            .then(
                if (alpha != 0f) {
                    Modifier.background(
                        back,
                        createBubbleShape(4.dp, 6.dp, 2.dp, BubbleDirection.DOWN)
                    )
                } else {
                    Modifier
                }
            )
            .padding(start = 4.dp, top = 2.dp, end = 4.dp, bottom = 4.dp)
            .alpha(alpha)
    )
}

/**
 * Shows a caution icon, a title and a description, centred horizontally; the vertical scroll keeps
 * all of it reachable when the height is too small.
 */
@Composable
internal fun ErrorContent() {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(state = rememberScrollState())
            .padding(
                PaddingValues(start = 8.dp, top = 8.dp, end = 8.dp, bottom = 16.dp)
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = painterResource(R.drawable.icon_caution_50),
            contentDescription = null,
            modifier = Modifier
                .size(80.dp)
        )
        Spacer(Modifier.height(16.dp))
        SmartpassText(
            text = stringResource(R.string.error_message_compact_title),
            style = SmartpassTheme.typography.title,
            color = SmartpassTheme.color.content.basicPrimary,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(8.dp))
        SmartpassText(
            text = stringResource(R.string.error_message_general_description_2),
            style = SmartpassTheme.typography.body,
            color = SmartpassTheme.color.content.basicSecondary,
            textAlign = TextAlign.Center
        )
    }
}

/**
 * Shows a 32dp icon loaded asynchronously from the resolved URL, with the title underneath. The
 * bundled placeholder is used only in inspection mode, so previews show an icon.
 */
@Composable
private fun ServiceListItemView(item: ServiceListItem) {
    Column(
        verticalArrangement = Arrangement.spacedBy(2.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(
            painter = rememberAsyncImagePainter(
                model = resolveImageUrl(item.imageUrl),
                placeholder = if (LocalInspectionMode.current) painterResource(R.drawable.icon) else null,
            ),
            contentDescription = null,
            modifier = Modifier.size(32.dp)
        )
        // fillMaxHeight lets the title box stretch into the height the row fixes with
        // IntrinsicSize.Max, so a one-line title is centred in the same space a two-line title
        // takes.
        Box(
            modifier = Modifier.fillMaxHeight(),
            contentAlignment = Alignment.Center
        ) {
            SmartpassText(
                text = item.title,
                style = SmartpassTheme.typography.labelS,
                color = SmartpassTheme.color.content.basicSecondary,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Splits the items into rows of columns tiles. A short last row is filled with weighted spacers,
 * so every tile keeps the same width: for example, 10 items in 4 columns give rows of 4, 4 and 2,
 * and the last row gets 2 spacers. columns must be positive for chunked to work, and
 * ServiceListSection only passes values from 4 to 8.
 */
@Composable
private fun ServiceSectionRows(
    section: ServiceListSection,
    items: List<ServiceListItem>,
    bubbles: List<ServiceListBubble>,
    columns: Int,
    onClickItem: (ServiceListSection, ServiceListItem, ServiceListBubble?) -> Unit
) {
    // Keyed on items and columns, so the rows are rebuilt only when the list or the column count
    // changes, such as after a width change.
    val chunked = remember(items, columns) { items.chunked(columns) }
    Column {
        for (row in chunked) {
            Row(
                modifier = Modifier.height(IntrinsicSize.Max),
                verticalAlignment = Alignment.Top
            ) {
                for (colIndex in 0 until columns) {
                    val item = row.getOrNull(colIndex)
                    if (item != null) {
                        val bubble = remember(item, bubbles) {
                            bubbles.firstOrNull { it.targetId == item.id }
                        }
                        Column(
                            modifier = Modifier
                                .weight(1f)
                                .clickableWithSound(onClick = { onClickItem(section, item, bubble) })
                                .padding(start = 2.dp, top = 0.dp, end = 2.dp, bottom = 8.dp),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            ServiceBubbleLabel(bubble = bubble)
                            ServiceListItemView(item = item)
                        }
                    } else {
                        Spacer(Modifier.weight(1f))
                    }
                }
            }
        }
    }
}

@Composable
private fun ServiceListSection(
    section: ServiceListSection,
    bubbles: List<ServiceListBubble>,
    onClickItem: (ServiceListSection, ServiceListItem, ServiceListBubble?) -> Unit
) {
    // The padding sits outside BoxWithConstraints, so maxWidth below is the width left after the
    // 8dp side insets.
    BoxWithConstraints(
        modifier = Modifier
            .padding(
                start = 8.dp,
                end = 8.dp
            )
    ) {
        // One column per 88dp between the narrow and wide limits
        val columns = when {
            maxWidth >= WideWidthDp -> 8
            maxWidth < NarrowWidthDp -> 4
            else -> maxWidth.value.toInt() / 88
        }
        Column(
            modifier = Modifier.widthIn(min = 0.dp, max = WideWidthDp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            SmartpassText(
                text = section.title,
                style = SmartpassTheme.typography.subtitle,
                color = SmartpassTheme.color.content.basicPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            ServiceSectionRows(
                section = section,
                items = section.items,
                bubbles = bubbles,
                columns = columns,
                onClickItem = onClickItem,
            )
        }
    }
}

/**
 * The lazy list of sections. Every section gets the same bubble list and callback, and the bottom
 * padding adds 32dp after the last section on top of the 16dp at the top.
 */
@Composable
internal fun ServiceListSections(
    sections: List<ServiceListSection>,
    bubbles: List<ServiceListBubble>,
    onClickItem: (ServiceListSection, ServiceListItem, ServiceListBubble?) -> Unit
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(
            top = 16.dp,
            bottom = 16.dp + 32.dp
        ),
        verticalArrangement = Arrangement.spacedBy(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Section ids are used as keys, so they must be unique in the list because LazyColumn
        // rejects duplicate keys. The id's string is the key: a value class key is boxed, and the
        // saveable state holder takes no such type.
        items(sections, key = { it.id.value }) { section ->
            ServiceListSection(
                section = section,
                bubbles = bubbles,
                onClickItem = onClickItem,
            )
        }
    }
}
