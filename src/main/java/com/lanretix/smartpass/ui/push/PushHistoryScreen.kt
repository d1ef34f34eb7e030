/*
 * Shows a list of push notification history entries under a native title bar. PushHistoryScreen
 * stacks the title view and PushHistoryContent. PushHistoryContent shows an empty-state message
 * when there are no entries, and otherwise PushHistoryList. PushHistoryList draws one
 * PushHistoryItem and a divider for each PushHistory. Row taps and delete taps go back up the
 * chain to the caller's callbacks, together with the PushHistory they belong to.
 */
package com.lanretix.smartpass.ui.push

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.core.model.PushHistory
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.iconButton
import com.lanretix.smartpass.ui.component.maxWidthScaffold
import com.lanretix.smartpass.ui.component.painterIcon
import com.lanretix.smartpass.ui.settings.SettingDivider
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Picks what fills the scaffold: a non-empty list goes to PushHistoryList, and an empty list gets
 * a centered icon and message instead.
 */
@Composable
public fun PushHistoryContent(
    list: List<PushHistory>,
    onItemClick: (PushHistory) -> Unit,
    onItemDelete: (PushHistory) -> Unit
) {
    maxWidthScaffold {
        // With an empty list the fixed leading row keyed "pushHistoryMessage" is not shown either,
        // because PushHistoryList is never composed.
        if (list.isNotEmpty()) {
            PushHistoryList(list, onItemClick, onItemDelete)
        } else {
            Column(
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The icon is decorative, so it has no content description and only the message
                // below it is read out.
                painterIcon(
                    painter = painterResource(id = R.drawable.icon_app_notification),
                    contentDescription = null,
                    modifier = Modifier.size(80.dp),
                    tint = SmartpassTheme.contentColors.tertiary
                )
                // Top padding of 16dp keeps the message apart from the 80dp icon, and the side
                // padding lets long translations wrap within the screen.
                SmartpassText(
                    text = stringResource(id = R.string.push_history_empty_message),
                    modifier = Modifier.padding(
                        top = 16.dp,
                        start = 16.dp,
                        end = 16.dp,
                        bottom = 0.dp
                    ),
                    color = SmartpassTheme.color.textColors.tertiary,
                    textStyle = SmartpassTheme.typography.body
                )
            }

        }
    }


}

@Composable
fun PushHistoryItem(
    text: String,
    date: String,
    isAlreadyRead: Boolean,
    onClick: () -> Unit,
    onDelete: () -> Unit
) {
    // The whole row is the click target for opening the entry, and the trailing button has its own
    // delete callback.
    Row(
        modifier = Modifier.clickableWithSound(onClick = onClick),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        // weight(1f) gives the text column all the width left over after the delete button, so
        // long titles ellipsize instead of pushing the button off the row.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 16.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Read entries are drawn in the tertiary color so that unread ones stand out in
            // primary.
            val titleColor =
                if (isAlreadyRead)
                    SmartpassTheme.contentColors.tertiary
                else
                    SmartpassTheme.contentColors.primary

            // The title is capped at two lines and ends in an ellipsis, which keeps every row
            // short.
            SmartpassText(
                text = text,
                color = titleColor,
                textStyle = SmartpassTheme.typography.title,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
            SmartpassText(
                text = date,
                color = SmartpassTheme.color.textColors.secondary,
                textStyle = SmartpassTheme.typography.caption
            )
        }
        // The close icon has no content description, so the delete action has no spoken label.
        iconButton(
            onClick = onDelete,
            content = {
                painterIcon(
                    painter = painterResource(id = R.drawable.icon_close),
                    contentDescription = null
                )
            }
        )
    }
}


@Composable
fun PushHistoryList(
    list: List<PushHistory>,
    onItemClick: (PushHistory) -> Unit,
    onItemDelete: (PushHistory) -> Unit
) {
    // The 20dp bottom content padding leaves space below the last divider.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(bottom = 20.dp)
    ) {
        // A fixed first row sits above the history entries, and its key must not collide with any
        // key the selector returns.
        item(key = "pushHistoryMessage", content = ComposableSingletonsPushHistoryScreenKt.messageItem)
        // Keys from PushHistoryKeySelector keep each row's state, including the remembered date
        // string, with its entry when the list changes, and Compose requires these keys to be
        // unique.
        items(
            items = list,
            key = PushHistoryKeySelector()
        ) { item ->
            val date = remember(item.time) {
                // item.time is read as epoch milliseconds and shown as year/month/day with
                // slashes. Because the device's default time zone is used, the calendar day can
                // differ between zones. Keying remember on time re-formats only when the timestamp
                // changes.
                SimpleDateFormat("yyyy/MM/dd", Locale.JAPAN).format(Date(item.time))
            }
            PushHistoryItem(
                text = item.text,
                date = date,
                isAlreadyRead = item.isAlreadyRead,
                onClick = { onItemClick(item) },
                onDelete = { onItemDelete(item) }
            )
            // A divider follows every entry, including the last.
            SettingDivider()
        }
    }
}



@Composable
fun PushHistoryScreen(
    items: List<PushHistory>,
    topPadding: Int,
    bottomPadding: Int,
    onBackAction: PushHistoryHeaderAction?,
    onCloseAction: PushHistoryHeaderAction?,
    onClickItem: PushHistoryItemAction,
    onClickDelete: PushHistoryItemAction
) {
    // The update lambda reapplies topPadding and bottomPadding on each recomposition.
    // View.setPadding treats them as pixels and keeps the view's current left and right padding.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // 1. Header (Custom Toolbar)
        AndroidView(
            factory = { context ->
                com.lanretix.pass.launcher.ui.CommonTitleView(context, null).apply {
                    // A null header action makes its button do nothing, because the listener falls
                    // back to Unit.
                    setOnClickListener(PushHistoryScreenClickListener(onCloseAction, onBackAction))
                }
            },
            modifier = Modifier.fillMaxWidth()
        ) { view ->
            view.setPadding(view.paddingLeft, topPadding, view.paddingRight, bottomPadding)
        }

        // 2. List
        PushHistoryContent(
            list = items,
            onItemClick = onClickItem::invoke,
            onItemDelete = onClickDelete::invoke
        )
    }
}
