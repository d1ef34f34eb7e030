/*
 * Renders the video part of the favorites tab. A full member sees the lists, and a light member
 * sees only a notice label linking out. FavoriteVideoLists unpacks the VideoState into a favorite
 * list and a history list. The favorites section is always drawn, either as a thumbnail row or as
 * an empty message with an action button, while the history section appears only when it has
 * entries. Video clicks, watch-more clicks and button clicks are passed down unchanged to
 * VideoRow, SectionHeader and EmptyVideoMessage, and watch-more clicks go through ClickThrottle.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.VideoManager.LocalVideoRecord
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.painterIcon
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

/**
 * Chooses between the video lists and an upsell notice by membership status; onClickTextLink is
 * used only by the notice, while onClickVideo, onClickVideoAll and onClickButton are used only by
 * the lists.
 */
@Composable
fun FavoriteVideoContent(
    memberStatus: TabFavoriteViewModel.MemberStatus,
    videoState: TabFavoriteViewModel.VideoState,
    onClickTextLink: (label: String, url: String) -> Unit,
    onClickVideo: (LocalVideoRecord, FavoriteCategory) -> Unit,
    onClickVideoAll: (FavoriteCategory) -> Unit,
    onClickButton: (label: String, url: String) -> Unit
) {
    when (memberStatus) {
        TabFavoriteViewModel.MemberStatus.PONTAPASS -> {
            FavoriteVideoLists(videoState, onClickVideo, onClickVideoAll, onClickButton)
        }

        TabFavoriteViewModel.MemberStatus.PONTAPASS_LIGHT -> {
            // The notice gets the same base background as the lists plus 16dp side and bottom
            // padding; its click is built by FavoriteExternalLinkCallback from onClickTextLink.
            FavoriteNoticeLabel(
                modifier = Modifier
                    .background(color = SmartpassTheme.backgroundColors().base)
                    .padding(horizontal = 16.dp)
                    .padding(bottom = 16.dp),
                text = stringResource(R.string.favorite_video_subscribe_premium_text),
                onClick = FavoriteExternalLinkCallback(2, onClickTextLink),
                backgroundRes = R.drawable.favorite_label_ponta
            )
        }
    }
}

/**
 * Draws the favorites section first and the history section below it, each as a header plus a row.
 */
@Composable
fun FavoriteVideoLists(
    state: TabFavoriteViewModel.VideoState,
    onClickVideo: (LocalVideoRecord, FavoriteCategory) -> Unit,
    onClickVideoAll: (FavoriteCategory) -> Unit,
    onClickButton: (label: String, url: String) -> Unit,
) {
    // Initial yields two empty lists, so before data arrives the favorites section shows
    // EmptyVideoMessage and the history section is left out entirely; Success passes both
    // playlists through as they are.
    val (favoriteList, historyList) = when (state) {
        is TabFavoriteViewModel.VideoState.Initial -> {
            emptyList<LocalVideoRecord>() to emptyList()
        }

        is TabFavoriteViewModel.VideoState.Success -> {
            state.favoritePlaylists to state.historyPlaylists
        }
    }
    // The outer column puts 16dp between the two sections, while each inner column puts 12dp
    // between its header and its row.
    Column(
        modifier = Modifier
            .background(color = SmartpassTheme.backgroundColors().base)
            .padding(bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // Watch more is offered only when there are favorites, so an empty favorites list
            // shows just the title.
            SectionHeader(
                favoriteList.isNotEmpty(),
                onWatchMore = FavoriteFunction0(onClickVideoAll, 4),
                R.string.favorite_video_sub_title_favorite
            )

            // With no favorites, the empty message and its button take the place of the thumbnail
            // row.
            if (favoriteList.isEmpty()) {
                EmptyVideoMessage(onClickButton)
            } else {
                VideoRow(
                    category = FavoriteCategory.Favorite,
                    list = favoriteList,
                    onClickVideo = onClickVideo
                )
            }
        }
        // History is hidden as a whole when it is empty, which is why its header can pass true for
        // showWatchMore without checking.
        if (historyList.isNotEmpty()) {
            Column(
                verticalArrangement = Arrangement.spacedBy(12.dp),
                horizontalAlignment = Alignment.Start
            ) {
                SectionHeader(
                    true,
                    onWatchMore = FavoriteFunction0(onClickVideoAll, 5),
                    R.string.favorite_video_sub_title_history
                )

                VideoRow(
                    category = FavoriteCategory.History,
                    list = historyList,
                    onClickVideo = onClickVideo
                )
            }
        }
    }
}

/**
 * The text colour follows the system dark theme setting rather than a theme colour, and the button
 * click is built by FavoriteExternalLinkCallback from onClickButton.
 */
@Composable
fun EmptyVideoMessage(onClickButton: (label: String, url: String) -> Unit) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
        horizontalAlignment = Alignment.Start
    ) {
        SmartpassText(
            text = stringResource(R.string.favorite_video_empty_text),
            modifier = Modifier.align(alignment = Alignment.CenterHorizontally),
            color = if (isSystemInDarkTheme()) EmptyTextColorDark else EmptyTextColorLight,
            style = SmartpassTheme.typography.body
        )
        FavoriteActionButton(
            onClick = FavoriteExternalLinkCallback(3, onClickButton),
            text = stringResource(R.string.favorite_video_watch_text)
        )
    }
}

/**
 * Horizontal scrolling row with 8dp gaps and no content padding of its own; the items are produced
 * by FavoriteRowBuilder, which receives the list, the category and onClickVideo.
 */
@Composable
fun VideoRow(
    category: FavoriteCategory,
    list: List<LocalVideoRecord>,
    onClickVideo: (LocalVideoRecord, FavoriteCategory) -> Unit
) {
    LazyRow(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        content = FavoriteRowBuilder(list, category, onClickVideo, 1)
    )
}

/**
 * The title takes all remaining width through weight(1f), which pushes the optional watch-more
 * link to the end of the row.
 */
@Composable
fun SectionHeader(showWatchMore: Boolean, onWatchMore: () -> Unit, titleRes: Int) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        SmartpassText(
            text = stringResource(titleRes),
            modifier = Modifier.weight(1f),
            color = SmartpassTheme.color.text().primary,
            style = SmartpassTheme.typography.title
        )
        if (showWatchMore) {
            // clickableWithSound comes before the paddings, so the touch area includes the 4dp
            // padding; each click goes through ClickThrottle.throttleClick before onWatchMore
            // runs.
            Row(
                modifier = Modifier
                    .clickableWithSound(onClick = { ClickThrottle.throttleClick(onWatchMore) })
                    .padding(start = 4.dp)
                    .padding(vertical = 4.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End
            ) {
                SmartpassText(
                    text = stringResource(R.string.favorite_watch_more),
                    color = SmartpassTheme.color.text().primary,
                    style = SmartpassTheme.typography.label
                )
                // The arrow has a null contentDescription because the label text beside it already
                // names the action.
                painterIcon(
                    painter = painterResource(R.drawable.icon_arrow_right),
                    contentDescription = null,
                    modifier = Modifier.size(20.dp),
                    tint = SmartpassTheme.color.text().primary
                )
            }
        }
    }
}

/**
 * Thumbnail size used by the row items; 240 by 135 gives 240 / 135 ≈ 1.78, which is a 16:9 frame.
 */
val ThumbnailWidth = 240.dp
val ThumbnailHeight = 135.dp
