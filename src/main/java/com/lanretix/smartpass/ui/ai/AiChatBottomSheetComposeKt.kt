/*
 * Builds a modal bottom sheet for choosing one of a list of AI chat items, along with the row
 * composables drawn inside it for other options, citations and search keywords.
 * AiChatAnyModalBottomSheet draws a title row with a close button above a lazy list. It hands each
 * row's look to the caller's itemContent lambda and passes it a callback that records the item and
 * hides the sheet. The chosen item is reported from onDismissRequest, after onClose, so selection
 * handling runs only once the sheet is closing. The two previews pass ModalCitationItem and
 * ModalSearchKeywordItem as that lambda, each with an empty list.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.PreviewDynamicColors
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.data.PontaAiChatItem
import com.lanretix.smartpass.ui.component.HorizontalDivider
import com.lanretix.smartpass.ui.component.Icon
import com.lanretix.smartpass.ui.component.ModalBottomSheet
import com.lanretix.smartpass.ui.component.Surface
import com.lanretix.smartpass.ui.component.Text
import com.lanretix.smartpass.ui.smartpassClickable

/**
 * Generic over a SelectableData subtype so onClickItem receives the same type T that the list
 * holds, with no cast at the call site. verticalArrangement is passed straight to the LazyColumn,
 * so callers choose the gap between rows.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T : PontaAiChatItem.SelectableData> AiChatAnyModalBottomSheet(
    text: String,
    items: List<T>,
    verticalArrangement: Arrangement.Vertical,
    onClickItem: (item: T) -> Unit,
    onClose: () -> Unit,
    itemContent: @Composable LazyItemScope.(item: T, onClickItem: () -> Unit) -> Unit,
) {
    // Item chosen in the sheet; reported to onClickItem once the sheet is dismissed
    val clickedItem: MutableState<T?> = remember {
        // Null means nothing has been chosen yet. Closing with the X or any other dismissal leaves
        // it null, so only onClose runs.
        mutableStateOf(null)
    }

    // The Box fills the screen with the primary background, so the sheet opens over a solid
    // backdrop rather than the content behind it.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(SmartpassTheme.color.background.primary)
    ) {
        // The sheet takes at most 0.8 of the screen height.
        val maxHeight = (LocalConfiguration.current.screenHeightDp * 0.8f).dp
        // Example: on an 800dp-tall screen the height cap is 640dp. If the user taps an item, it
        // is stored and the sheet is hidden, and then this dismiss handler calls onClose()
        // followed by onClickItem(item). The width is also capped at 768dp on wide screens.
        ModalBottomSheet(
            modifier = Modifier.heightIn(max = maxHeight),
            onDismissRequest = {
                onClose()
                clickedItem.value?.let(onClickItem)
            },
            sheetMaxWidth = 768.dp,
        ) { hideModalBottomSheet ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 4.dp, end = 4.dp, bottom = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start,
            ) {
                // This 48dp spacer mirrors the 48dp close image on the right, so the weighted
                // title is centred on the row rather than shifted left.
                Spacer(modifier = Modifier.width(48.dp))
                Text(
                    modifier = Modifier
                        .weight(1f)
                        .padding(vertical = 12.dp),
                    text = text,
                    textAlign = TextAlign.Center,
                    color = SmartpassTheme.color.text.primary,
                    style = SmartpassTheme.typography.title
                )
                // The close button only hides the sheet. onClose is still reached through
                // onDismissRequest, so every way of closing the sheet takes the same path. Padding
                // comes after the clickable modifier, so the whole 48dp square is tappable while
                // the icon is drawn in the inner 24dp.
                Image(
                    modifier = Modifier
                        .size(48.dp)
                        .smartpassClickable(
                            onClick = {
                                hideModalBottomSheet()
                            }
                        )
                        .padding(12.dp),
                    painter = painterResource(R.drawable.icon_bottom_sheet_close),
                    contentDescription = "閉じる",
                )
            }
            // The content padding is horizontal only, so the first row sits directly under the
            // title row.
            LazyColumn(
                contentPadding = PaddingValues(horizontal = 16.dp),
                verticalArrangement = verticalArrangement,
            ) {
                items(items) { item ->
                    itemContent(item) {
                        // The item must be stored before hiding, because the dismiss handler reads
                        // clickedItem when the sheet closes. Swapping these two lines could report
                        // nothing.
                        clickedItem.value = item
                        hideModalBottomSheet()
                    }
                }
            }
        }
    }
}

/**
 * Draws a full-width surface of the ModalOtherOptionItem type with the option text centred on one
 * line. Long text is cut with an ellipsis.
 */
@Composable
fun AiChatModalOtherOptionItem(
    item: PontaAiChatItem.OtherOption,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    AiChatSurface(
        type = AiChatViewType.ModalOtherOptionItem,
        modifier = modifier
            .fillMaxWidth(),
        contentAlignment = Alignment.Center,
        onClick = onClick,
    ) {
        Text(
            text = item.text,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            color = SmartpassTheme.color.text.primary,
            style = SmartpassTheme.typography.body,
        )
    }
}

/**
 * Draws one citation as a clickable column: the favicon and site name, then the title, then an
 * optional description, then a divider. The whole column is a single tap target.
 */
@Composable
fun ModalCitationItem(
    item: PontaAiChatItem.Citation,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .smartpassClickable(onClick = { onClick() }),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 20dp favicon is drawn inside the FaviconCircle surface. Its size is fixed by the
            // content, not taken from the surface.
            AiChatSurface(
                type = AiChatViewType.FaviconCircle,
                content = { CitationContent(item).invoke(this) },
            )
            Text(
                text = item.siteName,
                modifier = Modifier,
                color = SmartpassTheme.color.text.primary,
                style = SmartpassTheme.typography.labelM,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        Text(
            text = item.text,
            modifier = Modifier,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            color = SmartpassTheme.color.text.tertiary,
            style = SmartpassTheme.typography.body,
        )
        // A blank or whitespace-only description is skipped entirely. Emitting an empty Text would
        // still add a 4dp spacedBy gap.
        if (item.description.isNotBlank()) {
            Text(
                text = item.description,
                modifier = Modifier,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
                color = SmartpassTheme.color.text.secondary,
                style = SmartpassTheme.typography.caption,
            )
        }
        // Each item carries its own divider, so the last citation also ends with one. This is why
        // the citation preview uses 0dp spacing between rows.
        HorizontalDivider(
            modifier = Modifier.padding(vertical = 4.dp),
            thickness = 1.dp,
            color = SmartpassTheme.color.border.divider,
        )
    }
}

/**
 * Takes the keyword as a plain string rather than the item, so callers unwrap SearchKeyword.text
 * before passing it in.
 */
@Composable
fun ModalSearchKeywordItem(
    item: String,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
) {
    AiChatSurface(
        type = AiChatViewType.ModalSearchKeywordItem,
        modifier = modifier
            .fillMaxWidth(),
        onClick = onClick,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // The 16dp search icon is centred in a 28dp filled circle, which leaves 6dp on each
            // side.
            AiChatSurface(
                type = AiChatViewType.FaviconCircleFilled,
                modifier = Modifier.size(28.dp),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    modifier = Modifier.size(16.dp),
                    painter = painterResource(R.drawable.ic_search),
                    contentDescription = null,
                    tint = SmartpassTheme.color.text.secondary
                )
            }
            // weight(1f) lets the keyword take the remaining width and keeps the 20dp trailing
            // icon at the row's end. Long keywords are ellipsized on one line.
            Text(
                text = item,
                modifier = Modifier.weight(1f),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                color = SmartpassTheme.color.text.primary,
                style = SmartpassTheme.typography.labelM,
            )
            Icon(
                painter = painterResource(R.drawable.ic_footer_category_inactive_4g),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = SmartpassTheme.color.text.secondary
            )
        }
    }
}

/**
 * With an empty list, only the title row and close button render, so the cast to Citation inside
 * the lambda never runs. A non-Citation item would throw ClassCastException at that cast.
 */
@PreviewLightDark
@PreviewDynamicColors
@Composable
private fun PreviewAiChatAnyModalBottomSheetWithCitations() {
    SmartpassTheme {
        Surface {
            AiChatAnyModalBottomSheet<PontaAiChatItem.SelectableData>(
                text = "情報提供",
                items = ArrayList(),
                verticalArrangement = Arrangement.spacedBy(0.dp),
                onClickItem = {},
                onClose = {},
            ) { item, onClickItem ->
                ModalCitationItem(
                    item = item as PontaAiChatItem.Citation,
                    onClick = onClickItem,
                )
            }
        }
    }
}

/**
 * Same setup as the citation preview, but with 8dp between rows, because keyword items have no
 * divider of their own. The cast to SearchKeyword never runs with an empty list.
 */
@PreviewLightDark
@PreviewDynamicColors
@Composable
private fun PreviewAiChatAnyModalBottomSheetWithSearchKeywords() {
    SmartpassTheme {
        Surface {
            AiChatAnyModalBottomSheet<PontaAiChatItem.SelectableData>(
                text = "検索ワード",
                items = ArrayList(),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                onClickItem = {},
                onClose = {},
            ) { item, onClickItem ->
                ModalSearchKeywordItem(
                    item = (item as PontaAiChatItem.SearchKeyword).text,
                    onClick = onClickItem,
                )
            }
        }
    }
}
