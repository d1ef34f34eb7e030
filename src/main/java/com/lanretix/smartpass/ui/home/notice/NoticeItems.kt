/*
 * Draws the home screen's notices as a bordered, rounded card of one-line rows with dividers
 * between them. NoticeList walks the notices in order and wraps each in NoticeItem. It binds each
 * row's click, close and impression callbacks to that notice. NoticeItem makes the row clickable
 * with sound and passes the title and bold flag to NoticeTitleRow, which lays out a shortened
 * title beside a close button. These functions keep no state of their own and only report clicks,
 * closes and impressions back through lambdas.
 */
package com.lanretix.smartpass.ui.home.notice

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.gestures.ScrollableState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.impressionModifier
import com.lanretix.smartpass.core.model.Notice
import com.lanretix.smartpass.core.model.NormalNotice
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.IconButton
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.Surface
import com.lanretix.smartpass.ui.component.horizontalDivider
import com.lanretix.smartpass.ui.component.painterIcon

/**
 * Individual notice item
 */
@Composable
fun NoticeItem(
    notice: Notice,
    onClick: () -> Unit,
    onClose: () -> Unit,
    modifier: Modifier,
) {
    // The clickable modifier is chained onto the caller's modifier, so the whole title row is the
    // target for onClick. The close icon gets its own onClose handler.
    NoticeTitleRow(
        title = notice.title,
        bold = notice.isBold,
        onClose = onClose,
        modifier = modifier.clickableWithSound(onClick = onClick),
    )
}

/**
 * Notice title row
 * Notice title + Icon
 */
@Composable
fun NoticeTitleRow(
    title: String,
    bold: Boolean,
    onClose: () -> Unit,
    modifier: Modifier,
) {
    // The row fills the width and is at least 48dp tall, so a single line of text still gives a
    // tall touch target. Its children are centred vertically.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = 48.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title all the width left after the icon button is measured. A long
        // title is cut to one line with an ellipsis instead of pushing the close icon off the row.
        SmartpassText(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp),
            color = SmartpassTheme.color.content.basicPrimary,
            text = title,
            style = SmartpassTheme.typography.headingS,
            fontWeight = if (bold) {
                FontWeight.Bold
            } else {
                FontWeight.Normal
            },
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        // Tapping only calls onClose. The row holds no state, so removing the notice from the list
        // is left to the caller.
        IconButton(onClick = onClose) {
            // An Unspecified tint draws the drawable in its own colours instead of recolouring it.
            painterIcon(
                painter = painterResource(R.drawable.home_notice_x),
                contentDescription = "閉じる",
                modifier = Modifier.padding(10.dp),
                tint = Color.Unspecified,
            )
        }
    }
}

/**
 * Notice component
 */
@Composable
fun NoticeList(
    notices: List<Notice>,
    onClickItem: (Notice) -> Unit,
    onClickClose: (Notice) -> Unit,
    onImpression: (Notice) -> Unit,
    modifier: Modifier = Modifier,
    scrollableState: ScrollableState? = null,
) {
    // The same line colour is used for the card border and for the dividers between rows, so the
    // outline and the separators match.
    val border = BorderStroke(1.dp, colorResource(R.color.global_menu_line_color))
    val shape = RoundedCornerShape(8.dp)
    // The padding is applied after fillMaxWidth, which insets the card 8dp from each side of the
    // parent.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 8.dp),
        shape = shape,
        border = border,
    ) {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // A divider is drawn only before rows after the first, so n notices get n-1 dividers.
            // For example, 3 notices give 2 dividers and none at the card's edges. An empty list
            // draws only the empty bordered card.
            notices.forEachIndexed { index, notice ->
                if (index > 0) {
                    horizontalDivider(color = colorResource(R.color.global_menu_line_color))
                }
                // Each row's impression tracking is keyed by its notice, and scrollableState is
                // passed through when one is given. Both the click and close lambdas capture that
                // same notice.
                NoticeItem(
                    notice = notice,
                    onClick = { onClickItem(notice) },
                    onClose = { onClickClose(notice) },
                    modifier = Modifier
                        .impressionModifier(
                            key = notice,
                            onImpression = onImpression,
                            scrollableState = scrollableState,
                        ),
                )
            }
        }
    }
}

/**
 * The preview shows two identical sample notices, which is enough to show the divider between
 * rows.
 */
@Preview
@Composable
private fun NoticeListPreview() {
    Surface(color = SmartpassTheme.color.background.level1) {
        NoticeList(
            notices = listOf(
                NormalNotice(
                    0,
                    "１２３４５６７８９０あいうえおかきくけこ①このおこのお。",
                    "",
                    "https://notice.example",
                    "normal",
                    "public",
                    true,
                    0,
                    "2024-03-06T17:09:23+09:00",
                    "2024-04-06T17:09:23+09:00",
                    "2024-03-06T17:09:23+09:00",
                    "2024-04-06T17:09:23+09:00",
                    emptyList(),
                    true,
                ),
                NormalNotice(
                    0,
                    "１２３４５６７８９０あいうえおかきくけこ①このおこのお。",
                    "",
                    "https://notice.example",
                    "normal",
                    "public",
                    true,
                    0,
                    "2024-03-06T17:09:23+09:00",
                    "2024-04-06T17:09:23+09:00",
                    "2024-03-06T17:09:23+09:00",
                    "2024-04-06T17:09:23+09:00",
                    emptyList(),
                    true,
                ),
            ),
            onClickItem = {},
            onClickClose = {},
            onImpression = {},
        )
    }
}
