/*
 * Renders the music part of the favorite tab. FavoriteMusicContent uses the member status to
 * choose either the full music list or a single subscribe banner, and passes the caller's
 * callbacks down unchanged. FavoriteMusicList unpacks MusicState into favorites, histories and a
 * sort type. It then stacks a favorites header, a favorites row or an empty notice, an optional
 * history section, a 24 dp gap and a confirm button. Each block paints its own level0 background,
 * so the stacked pieces read as one surface. Taps on music, "see more" links and the sort button
 * forward an item, a category or a sort type to the callbacks.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.MusicManager.FavoriteSortType
import com.lanretix.pass.launcher.common.MusicManager.MusicInfo
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.painterIcon
import com.lanretix.smartpass.ui.favorite.TabFavoriteViewModel.MemberStatus
import com.lanretix.smartpass.ui.favorite.TabFavoriteViewModel.MusicState

/**
 * Square artwork size. MusicItem also sizes the name text to ImageWidth, so long names are cut at
 * the artwork's edge.
 */
val ImageWidth = 136.dp
val ImageHeight = 136.dp

/**
 * Entry point for the music section; from memberStatus it decides only which body to compose.
 */
@Composable
fun FavoriteMusicContent(
    memberStatus: MemberStatus,
    musicState: MusicState,
    onClickTextLink: (linkText: String, externalId: String) -> Unit,
    onClickButton: (id: String, externalId: String) -> Unit,
    onClickMusic: (info: MusicInfo, category: FavoriteCategory) -> Unit,
    onClickMusicAll: (category: FavoriteCategory) -> Unit,
    onClickMusicPassApp: (() -> Unit),
    onClickMusicSort: (currentSortType: FavoriteSortType?) -> Unit
) {
    // PONTAPASS gets the list with every music callback, while PONTAPASS_LIGHT gets only the
    // banner, so onClickTextLink is the one callback that branch uses.
    when (memberStatus) {
        MemberStatus.PONTAPASS -> {
            FavoriteMusicList(
                musicState = musicState,
                onClickMusic = onClickMusic,
                onClickButton = onClickButton,
                onClickMusicAll = onClickMusicAll,
                onClickMusicPassApp = onClickMusicPassApp,
                onClickMusicSort = onClickMusicSort
            )
        }

        MemberStatus.PONTAPASS_LIGHT -> {
            SubscribePremiumBanner(
                onClickTextLink = onClickTextLink
            )
        }
    }
}

@Composable
fun FavoriteMusicList(
    musicState: MusicState,
    onClickMusic: (info: MusicInfo, category: FavoriteCategory) -> Unit,
    onClickButton: (id: String, externalId: String) -> Unit,
    onClickMusicAll: (category: FavoriteCategory) -> Unit,
    onClickMusicPassApp: (() -> Unit),
    onClickMusicSort: (currentSortType: FavoriteSortType?) -> Unit
) {
    // These are declared without initial values and assigned once in each when branch, so the
    // compiler checks that every branch sets all three.
    val musicFavorites: List<MusicInfo>
    val musicHistories: List<MusicInfo>
    val sortType: FavoriteSortType?
    when (musicState) {
        is MusicState.Initial -> {
            musicFavorites = emptyList()
            musicHistories = emptyList()
            sortType = null
        }

        is MusicState.Success -> {
            musicFavorites = musicState.favoritePlaylists
            musicHistories = musicState.historyPlaylists
            // The sort type is dropped whenever the favorites list is empty, which hides the sort
            // button and the favorites "see more" link. For example, Success with no favorites but
            // a current sort type still yields null here.
            sortType = if (musicFavorites.isNotEmpty()) musicState.currentSortType else null
        }
    }

    // The header always shows the favorites title; its controls appear only when sortType is
    // non-null.
    MusicSortHeader(
        type = sortType,
        onClickMusicAll = onClickMusicAll,
        onClickMusicSort = onClickMusicSort
    )
    // An empty list, including the one from the Initial state, shows the empty notice with its
    // watch button instead of a row.
    if (musicFavorites.isEmpty()) {
        EmptyMusicContent(
            onClickButton = onClickButton,
        )
    } else {
        MusicRow(
            category = FavoriteCategory.Favorite,
            musics = musicFavorites,
            onClickMusic = onClickMusic
        )
    }

    // The whole history section, header included, is left out when there are no histories, while
    // the favorites section always shows either a row or the empty notice.
    if (musicHistories.isNotEmpty()) {
        HistoryHeader(
            onClickMusicAll = onClickMusicAll,
        )
        MusicRow(
            category = FavoriteCategory.History,
            musics = musicHistories,
            onClickMusic = onClickMusic
        )
    }

    // A fixed 24 dp gap painted with the level0 background, so the surface stays continuous before
    // the confirm button.
    Spacer(
        modifier = Modifier
            .fillMaxWidth()
            .height(24.dp)
            .background(SmartpassTheme.color.background.level0)
    )

    // The confirm button comes last in every PONTAPASS layout, whatever the music state.
    ConfirmButton(
        onClickMusicPassApp = onClickMusicPassApp
    )
}

/**
 * Shown instead of the music list. Its only action hands onClickTextLink to
 * FavoriteExternalLinkCallback, built with the first argument 0.
 */
@Composable
fun SubscribePremiumBanner(
    onClickTextLink: (
        linkText: String,
        externalId: String
    ) -> Unit,
) {
    FavoriteActionButton(
        modifier = Modifier
            .background(SmartpassTheme.color.background.level0)
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
        text = stringResource(R.string.favorite_music_subscribe_premium_text),
        onClick = FavoriteExternalLinkCallback(0, onClickTextLink),
        iconRes = R.drawable.favorite_label_ponta
    )
}

/**
 * Shown in place of the favorites row when there are no favorites. The watch button hands
 * onClickButton to FavoriteExternalLinkCallback, built with 1.
 */
@Composable
fun EmptyMusicContent(onClickButton: (id: String, externalId: String) -> Unit) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SmartpassTheme.color.background.level0)
            .padding(horizontal = 16.dp),
    ) {
        // The colour follows the system dark mode setting through isSystemInDarkTheme rather than
        // a theme colour token.
        SmartpassText(
            text = stringResource(R.string.favorite_music_empty_text),
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 12.dp),
            color = if (isSystemInDarkTheme()) EmptyTextColorDark else EmptyTextColorLight,
            textAlign = TextAlign.Center,
            style = SmartpassTheme.typography.body.copy(
                lineHeight = 21.sp,
            )
        )
        FavoriteTextButton(
            onClick = FavoriteExternalLinkCallback(1, onClickButton),
            textRes = R.string.favorite_music_watch_text,
            modifier = Modifier
                .padding(vertical = 16.dp),
        )
    }
}

/**
 * Title for the favorites block. When type is non-null, it adds a row with the sort button on the
 * left and a "see more" link pushed to the right.
 */
@Composable
fun MusicSortHeader(
    type: FavoriteSortType?,
    onClickMusicAll: (category: FavoriteCategory) -> Unit,
    onClickMusicSort: (currentSortType: FavoriteSortType?) -> Unit
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(12.dp),
        modifier = Modifier
            .fillMaxWidth()
            .background(SmartpassTheme.color.background.level0)
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.Start
    ) {
        SmartpassText(
            text = stringResource(R.string.favorite_music_sub_title_favorite),
            color = SmartpassTheme.color.content.basicPrimary,
            style = SmartpassTheme.typography.subtitle.copy(
                fontWeight = FontWeight.Bold,
                lineHeight = 24.sp,
            ),
        )

        // A null type omits the whole control row, so the Column holds only the title and its 12
        // dp spacing is unused.
        type?.let {
            Row(
                modifier = Modifier
                    .fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // The label comes from the current type's textId, and a tap passes that same type
                // back, so the caller receives the order in effect rather than a new one.
                Button(
                    text = stringResource(it.textId),
                    onClick = { onClickMusicSort.invoke(type) },
                    style = ButtonStyle.Neutral,
                    size = ButtonSize.Small,
                    icon = {
                        painterIcon(
                            painter = painterResource(R.drawable.icon_sort),
                            contentDescription = null,
                            tint = SmartpassTheme.color.content.basicPrimary,
                        )
                    }
                )
                // The weighted spacer takes all free width, pushing the "see more" link to the end
                // of the row.
                Spacer(modifier = Modifier.weight(1f))
                // Opens the full favorites list by passing FavoriteCategory.Favorite; the tap goes
                // through clickableWithSound.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start,
                    modifier = Modifier.clickableWithSound(
                        onClick = {
                            onClickMusicAll.invoke(FavoriteCategory.Favorite)
                        }
                    ),
                ) {
                    SmartpassText(
                        text = stringResource(R.string.favorite_watch_more),
                        color = SmartpassTheme.color.content.basicPrimary,
                        style = SmartpassTheme.typography.body.copy(
                            lineHeight = 21.sp
                        )
                    )

                    painterIcon(
                        painter = painterResource(R.drawable.icon_arrow_right),
                        contentDescription = null,
                        modifier = Modifier.size(20.dp),
                        tint = SmartpassTheme.color.content.basicPrimary,
                    )
                }
            }
        }
    }
}

/**
 * Same layout idea as the favorites header but without a sort button. Its "see more" link always
 * shows, because FavoriteMusicList composes this header only when histories exist.
 */
@Composable
fun HistoryHeader(
    onClickMusicAll: (category: FavoriteCategory) -> Unit,
) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        modifier = Modifier
            .fillMaxWidth()
            .background(SmartpassTheme.color.background.level0)
            .padding(start = 16.dp, end = 16.dp, top = 16.dp)
    ) {
        // The weighted title fills the row, so the link sits at the right edge without a spacer.
        SmartpassText(
            modifier = Modifier.weight(1f),
            text = stringResource(R.string.favorite_music_sub_title_history),
            color = SmartpassTheme.color.content.basicPrimary,
            style = SmartpassTheme.typography.subtitle.copy(
                fontWeight = FontWeight.Bold,
                lineHeight = 24.sp,
            ),
        )

        // Passes FavoriteCategory.History, so the same onClickMusicAll callback can tell which
        // list to open.
        Row(
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.clickableWithSound(
                onClick = {
                    onClickMusicAll.invoke(FavoriteCategory.History)
                }
            ),
        ) {
            SmartpassText(
                text = stringResource(R.string.favorite_watch_more),
                color = SmartpassTheme.color.content.basicPrimary,
                style = SmartpassTheme.typography.bodyM,
            )

            painterIcon(
                painter = painterResource(R.drawable.icon_arrow_right),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = SmartpassTheme.color.content.basicPrimary,
            )
        }
    }
}

/**
 * Wraps FavoriteActionButton with the confirm text and no iconRes argument, forwarding taps
 * straight to onClickMusicPassApp.
 */
@Composable
fun ConfirmButton(
    onClickMusicPassApp: () -> Unit
) {
    FavoriteActionButton(
        modifier = Modifier
            .background(SmartpassTheme.color.background.level0)
            .padding(start = 16.dp, end = 16.dp, bottom = 16.dp),
        text = stringResource(R.string.favorite_music_confirm_text),
        onClick = onClickMusicPassApp,
    )
}

/**
 * A horizontally scrolling row of artwork tiles for one category. The category is attached to
 * every tap, so one onClickMusic serves favorites and history alike.
 */
@Composable
fun MusicRow(
    category: FavoriteCategory,
    musics: List<MusicInfo>,
    onClickMusic: (info: MusicInfo, category: FavoriteCategory) -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(SmartpassTheme.color.background.level0)
            .padding(top = 12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Items are keyed by their position, and all of them share one content type.
            itemsIndexed(
                items = musics,
                key = { index, _ -> index },
                contentType = { _, _ -> "music" }
            ) { index, music ->
                // Edge spacing before the first and after the last item
                if (index == 0) {
                    Spacer(modifier = Modifier.width(16.dp))
                }
                // Each tap goes through ClickThrottle.throttleClick before onClickMusic receives
                // the item and this row's category.
                MusicItem(music) {
                    ClickThrottle.throttleClick {
                        onClickMusic.invoke(music, category)
                    }
                }
                // With one item, index 0 is also lastIndex, so that single item gets both edge
                // spacers.
                if (index == musics.lastIndex) {
                    Spacer(modifier = Modifier.width(16.dp))
                }
            }
        }
    }
}

/**
 * One playlist of a row: its artwork and name.
 */
@Composable
fun MusicItem(info: MusicInfo, onClick: () -> Unit) {
    // The whole tile, artwork and name, is one click target.
    Column(
        modifier = Modifier.clickableWithSound(onClick = onClick),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // A null imageUrl becomes an empty model, and any failed load shows the no-image drawable.
        // The same drawable is used as a placeholder only when LocalInspectionMode is true, as in
        // previews.
        Image(
            painter = rememberAsyncImagePainter(
                model = info.imageUrl.orEmpty(),
                placeholder = if (LocalInspectionMode.current) {
                    painterResource(id = R.drawable.favorite_no_image_music)
                } else null,
                error = painterResource(id = R.drawable.favorite_no_image_music)
            ),
            contentDescription = null,
            modifier = Modifier
                .width(ImageWidth)
                .height(ImageHeight),
            contentScale = ContentScale.Crop
        )

        // A null or empty name falls back to the no-name string, so both null and "" show it.
        // Other names are cut to one ellipsized line at the artwork width.
        SmartpassText(
            text = info.name?.takeIf { it.isNotEmpty() } ?: stringResource(R.string.favorite_music_no_name_text),
            modifier = Modifier.width(ImageWidth),
            color = SmartpassTheme.color.content.basicPrimary,
            style = SmartpassTheme.typography.bodyM,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
