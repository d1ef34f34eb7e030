/*
 * Composables for the notice list screen. NewsScreen picks the body from UiState. On success it
 * gives the LazyColumn a content builder from NoticeListContent, passing the click, read-all,
 * retry and impression callbacks through unchanged. The public headers and items here sit beside
 * the private SectionHeader and NoticeRow they draw through. Limited and normal notices therefore
 * share the same unread dot, title colors and divider, and differ only in the date and bold flag
 * they pass. The error and empty composables take the caller's modifier, so NewsScreen can make
 * them fill the space under the title bar.
 */
package com.lanretix.smartpass.ui.news

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.CircularProgressIndicator
import com.lanretix.smartpass.ui.component.HorizontalDivider
import com.lanretix.smartpass.ui.component.Icon
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.TopAppBar
import com.lanretix.smartpass.ui.component.iconButton

/**
 * お知らせ一覧画面
 *
 * The title bar (side menu and back buttons) over the state's content: a progress indicator
 * while loading, the error with a retry button, the empty message, or the notice list built by
 * [NoticeListContent].
 */
@Composable
fun NewsScreen(
    uiState: UiState,
    onClickMenu: () -> Unit,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    onClickReadAll: () -> Unit,
    onClickNotice: (NoticeData, Int) -> Unit,
    onClickLimitedNotice: (LimitedNoticeData, Int) -> Unit,
    onLimitedNoticeImpression: (com.lanretix.smartpass.core.model.LimitedNotice) -> Any?,
    listState: LazyListState = rememberLazyListState(),
) {
    // The background covers the whole screen, so the level0 color shows behind the title bar and
    // below a short list.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SmartpassTheme.color.background.level0)
    ) {
        // Back sits in the navigation slot and the side menu in the actions slot. Both stay in
        // every state, so the user can leave while loading or after an error.
        TopAppBar(
            title = stringResource(R.string.news_list_title),
            navigationIcon = {
                iconButton(onClick = onBack) {
                    Icon(painterResource(R.drawable.ic_back), contentDescription = stringResource(R.string.news_list_back))
                }
            },
            actions = {
                iconButton(onClick = onClickMenu) {
                    Icon(painterResource(R.drawable.icon_menu), contentDescription = stringResource(R.string.news_list_menu))
                }
            },
        )
        // Initial and Loading share the centered spinner, so the screen looks the same before the
        // first load starts and while it runs.
        when (uiState) {
            UiState.Initial, UiState.Loading -> Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }

            is UiState.Error -> NoticeErrorContent(uiState.errorCode, onRetry, Modifier.fillMaxSize())

            // Empty shows only a message. Unlike the Error branch, it has no retry button.
            UiState.Empty -> EmptyNoticeContent(Modifier.fillMaxSize())

            is UiState.Success -> {
                // currentData carries both lists and an errorCode, so a success can still hand an
                // error code to NoticeListContent alongside the notices.
                val data = uiState.currentData
                // listState comes from the caller, or is remembered here by default, so the scroll
                // position survives recomposition and can be driven from outside. The "newsList"
                // tag lets UI tests find the list.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .testTag("newsList"),
                    state = listState,
                    content = NoticeListContent(
                        limitedNotices = data.limitedNoticeData,
                        notices = data.noticeData,
                        errorCode = data.errorCode,
                        onClickLimitedNotice = onClickLimitedNotice,
                        onLimitedNoticeImpression = onLimitedNoticeImpression,
                        onClickReadAll = onClickReadAll,
                        onClickNotice = onClickNotice,
                        onRetry = onRetry,
                    )
                )
            }
        }
    }
}

/** 限定お知らせの見出し */
@Composable
fun LimitedNoticeHeader() {
    // Uses the shared SectionHeader padding, so both section titles line up.
    SectionHeader(stringResource(R.string.news_list_limited_header))
}

/** 通常お知らせの見出し。通常お知らせがあるときだけ「すべて既読にする」を出す */
@Composable
fun NormalNoticeHeader(hasNotices: Boolean, onClickReadAll: () -> Unit) {
    // The row's 8dp end padding plus the link's own 8dp padding put the link text 16dp from the
    // edge. That matches the 16dp start padding of the section title.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(end = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title whatever width the link leaves, which keeps the link at the
        // end of the row.
        Box(modifier = Modifier.weight(1f)) {
            SectionHeader(stringResource(R.string.news_list_normal_header))
        }
        // With no notices the link is left out entirely, not disabled, so the row holds only the
        // title.
        if (hasNotices) {
            // The padding comes after clickableWithSound, so the 8dp around the text is part of
            // the touch area.
            SmartpassText(
                text = stringResource(R.string.news_list_read_all),
                modifier = Modifier
                    .clickableWithSound(onClick = onClickReadAll)
                    .padding(8.dp),
                color = SmartpassTheme.color.content.statusLink,
                textStyle = SmartpassTheme.typography.caption,
            )
        }
    }
}

@Composable
private fun SectionHeader(title: String) {
    // The 16dp top and 8dp bottom padding put more space above each section title than between it
    // and its first row.
    SmartpassText(
        text = title,
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp),
        color = SmartpassTheme.color.content.basicSecondary,
        textStyle = SmartpassTheme.typography.label,
    )
}

/** 限定お知らせの一行。表示されたときに一度インプレッションを送る */
@Composable
fun LimitedNoticeItem(
    index: Int,
    item: LimitedNoticeData,
    onClick: (LimitedNoticeData, Int) -> Unit,
    onImpression: (com.lanretix.smartpass.core.model.LimitedNotice) -> Any?,
) {
    // The effect is keyed on the notice id, so recomposing with the same notice does not send the
    // impression again. A different id restarts the effect and sends one for the new notice.
    LaunchedEffect(item.limitedNotice.id) {
        onImpression(item.limitedNotice)
    }
    // Limited notices pass no date and are never bold, so their rows show only the title and, when
    // unread, the dot.
    NoticeRow(
        title = item.limitedNotice.title,
        date = null,
        isRead = item.isRead,
        isBold = false,
        onClick = { onClick(item, index) },
    )
}

/** 通常お知らせの一行 */
@Composable
fun NoticeItem(
    index: Int,
    item: NoticeData,
    onClick: (NoticeData, Int) -> Unit,
) {
    // Normal notices pass their time and their own bold flag. A null or empty time leaves the date
    // line out in NoticeRow.
    NoticeRow(
        title = item.notice.title,
        date = item.time,
        isRead = item.isRead,
        isBold = item.notice.isBold,
        onClick = { onClick(item, index) },
    )
}

/**
 * An unread row shows a dot before its title; the dot goes when the row is read.
 */
@Composable
private fun NoticeRow(
    title: String,
    date: String?,
    isRead: Boolean,
    isBold: Boolean,
    onClick: () -> Unit,
) {
    // The click sits on the outer Column, so the whole row, padding and divider included, is one
    // touch target.
    Column(modifier = Modifier.clickableWithSound(onClick = onClick)) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The dot is an 8dp Spacer with a circular background, and its testTag lets tests
            // check read state. Once read, the dot is left out and the title shifts left by 16dp:
            // the dot's 8dp plus the 8dp spacing.
            if (!isRead) {
                Spacer(
                    modifier = Modifier
                        .size(8.dp)
                        .background(SmartpassTheme.color.surface.statusCautionPrimary, CircleShape)
                        .testTag("unreadBadge")
                )
            }
            // weight(1f) lets the text column take the rest of the row after the dot.
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(4.dp)) {
                // Read titles drop to the secondary color. Bold titles copy the body style with
                // only the weight changed. Titles longer than two lines end in an ellipsis.
                SmartpassText(
                    text = title,
                    color = if (isRead) SmartpassTheme.color.content.basicSecondary else SmartpassTheme.color.content.basicPrimary,
                    textStyle = if (isBold) SmartpassTheme.typography.body.copy(fontWeight = FontWeight.Bold) else SmartpassTheme.typography.body,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                )
                // isNullOrEmpty also hides an empty date, so it leaves no gap under the title; the
                // check also lets date be used as a non-null String.
                if (!date.isNullOrEmpty()) {
                    SmartpassText(
                        text = date,
                        color = SmartpassTheme.color.content.basicSecondary,
                        textStyle = SmartpassTheme.typography.caption,
                    )
                }
            }
        }
        // The divider is inset 16dp on both sides, matching the row's horizontal padding.
        HorizontalDivider(modifier = Modifier.padding(horizontal = 16.dp))
    }
}

/** 取得に失敗したときの表示。エラーコードがあれば添える */
@Composable
fun NoticeErrorContent(errorCode: String?, onRetry: () -> Unit, modifier: Modifier = Modifier) {
    // The caller's modifier comes first, so its fillMaxSize applies before this padding. The
    // content then sits inside 16dp sides and 40dp top and bottom.
    Column(
        modifier = modifier.padding(horizontal = 16.dp, vertical = 40.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        SmartpassText(
            text = stringResource(R.string.error_message_compact_title),
            color = SmartpassTheme.color.content.basicPrimary,
            textStyle = SmartpassTheme.typography.title,
            textAlign = TextAlign.Center,
        )
        // With a code, the code-bearing string replaces the generic description rather than being
        // added to it. The test tag marks this line for tests.
        SmartpassText(
            text = if (errorCode != null) {
                stringResource(R.string.news_list_error_code, errorCode)
            } else {
                stringResource(R.string.error_message_compact_description)
            },
            modifier = Modifier.testTag("newsError"),
            color = SmartpassTheme.color.content.basicSecondary,
            textStyle = SmartpassTheme.typography.body,
            textAlign = TextAlign.Center,
        )
        // The retry button spans the padded width. onRetry is passed in unchanged, so the caller
        // decides what it reloads.
        Button(
            text = stringResource(R.string.error_message_retry),
            onClick = onRetry,
            buttonStyle = ButtonStyle.Neutral,
            buttonSize = ButtonSize.Large,
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/** お知らせがないときの表示 */
@Composable
fun EmptyNoticeContent(modifier: Modifier = Modifier) {
    // The 80dp vertical padding is added to the caller's modifier. With NewsScreen's fillMaxSize,
    // the message is centered in the remaining space.
    Box(modifier = modifier.padding(vertical = 80.dp), contentAlignment = Alignment.Center) {
        SmartpassText(
            text = stringResource(R.string.news_list_empty),
            modifier = Modifier.fillMaxWidth(),
            color = SmartpassTheme.color.content.basicSecondary,
            textStyle = SmartpassTheme.typography.body,
            textAlign = TextAlign.Center,
        )
    }
}
