/*
 * Renders a list of saved music entries for one FavoriteCategory (Favorite or History), with an
 * edit mode for selecting entries and deleting them. FavoriteMusicListScreen reads a UiState from
 * TabFavoriteMusicListViewModel and builds a title bar, an optional delete button and the content
 * area. MusicListContents picks between an empty-state view and MusicList, and MusicList draws
 * each entry with MusicListItem. leftActionText and rightActionText choose the title-bar link
 * labels from the editing flag, the category and the selection. The file keeps no state of its
 * own: it reads what UiState holds and reports every click through the callbacks it is given.
 */
package com.lanretix.smartpass.ui.favorite.list

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.surfaceColors
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.CompactTouchTarget
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.VerticalSpacer
import com.lanretix.smartpass.ui.component.horizontalDivider
import com.lanretix.smartpass.ui.component.maxWidthScaffoldWithoutSetWidth
import com.lanretix.smartpass.ui.favorite.FavoriteCategory
import com.lanretix.smartpass.ui.tokens.SmartpassTypefaceTokens

/**
 * Used as both the ambient and the spot shadow color of the divider shown in edit mode.
 */
private val ShadowColor = Color(0x333C3C5A)

/**
 * The screen is stateless: editing, selection and the list all come from uiState, and each user
 * action goes out through one of the callbacks.
 */
@Composable
fun FavoriteMusicListScreen(
    uiState: TabFavoriteMusicListViewModel.UiState,
    favoriteCategory: FavoriteCategory,
    onClickMusic: (MusicManager.MusicInfo, FavoriteCategory) -> Unit,
    onClickLeftAction: () -> Unit,
    onClickRightAction: () -> Unit,
    onClickDelete: () -> Unit,
) {
    // Any state other than Success returns before the scaffold is built, so nothing at all is
    // drawn, not even the title bar.
    if (uiState !is TabFavoriteMusicListViewModel.UiState.Success) return
    maxWidthScaffoldWithoutSetWidth(
        topBar = {
            FavoriteContentListTitleBar(
                titleRes = when (favoriteCategory) {
                    // The when is used as a value, so it must cover every FavoriteCategory case,
                    // and a new case needs its own title here.
                    FavoriteCategory.Favorite -> R.string.favorite_music_list_title_favorite
                    FavoriteCategory.History -> R.string.favorite_music_list_title_history
                },
                // Outside edit mode the left action is the back icon.
                leftIsBackIcon = !uiState.isEditing,
                leftTextRes = leftActionText(uiState),
                onClickLeftAction = onClickLeftAction,
                rightTextRes = rightActionText(uiState, favoriteCategory),
                onClickRightAction = onClickRightAction
            )
        },
        containerColor = SmartpassTheme.surfaceColors.surface,
        contentColor = SmartpassTheme.color.content.basicPrimary,
        bottomBar = {
            if (uiState.isEditing) {
                // The button appears only in edit mode and stays disabled until at least one id is
                // selected; it receives the scaffold's padding as it.
                BottomButton(
                    innerPadding = it,
                    enabled = uiState.selectedIds.isNotEmpty(),
                    onClickButton = onClickDelete)
            }
        },
        content = { innerPadding, maxWidth ->
            Column(
                modifier = Modifier
                    .background(SmartpassTheme.surfaceColors.background)
                    .padding(top = innerPadding.calculateTopPadding()),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // weight(1f) gives the list all height left in the column, which keeps the
                // edit-mode divider pinned below it.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart,
                ) {
                    MusicListContents(
                        success = uiState,
                        category = favoriteCategory,
                        maxWidth = maxWidth,
                        onClickMusic = onClickMusic
                    )
                }
                // The divider is transparent at 1dp, so only its 2dp shadow shows, separating the
                // list from the delete button.
                if (uiState.isEditing) {
                    horizontalDivider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .shadow(
                                elevation = 2.dp,
                                ambientColor = ShadowColor,
                                spotColor = ShadowColor
                            ),
                        thickness = 1.dp,
                        color = Color.Transparent
                    )
                }
            }
        }
    )
}

@Composable
private fun MusicListContents(
    success: TabFavoriteMusicListViewModel.UiState.Success,
    category: FavoriteCategory,
    maxWidth: Dp,
    onClickMusic: (MusicManager.MusicInfo, FavoriteCategory) -> Unit
) {
    // An empty playlist shows the empty-state view even in edit mode; leftActionText then returns
    // null for that case.
    if (success.playlists.isNotEmpty()) {
        MusicList(success, category, maxWidth, onClickMusic)
    } else {
        EmptyMusicList(category)
    }
}

@Composable
private fun EmptyMusicList(category: FavoriteCategory) {
    // The 48dp bottom padding against 16dp at the top shifts the vertically centered image and
    // text group slightly upward, with 24dp between them.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(SmartpassTheme.surfaceColors.surface)
            .padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 48.dp),
        verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Only Favorite gets the favorite drawable and text; every other category falls to the
        // history variants.
        Image(
            painter = painterResource(
                if (category == FavoriteCategory.Favorite) R.drawable.favorite_music_list_empty
                else R.drawable.favorite_music_list_empty_history
            ),
            contentDescription = null,
        )
        SmartpassText(
            text = stringResource(
                if (category == FavoriteCategory.Favorite) R.string.favorite_music_list_empty_text
                else R.string.favorite_music_list_empty_text_history
            ),
            color = SmartpassTheme.color.text().primary,
            textAlign = TextAlign.Center,
            style = SmartpassTheme.typography.bodyM.copy(
                fontWeight = SmartpassTypefaceTokens.boldWeight
            )
        )
    }
}

@Composable
private fun MusicList(
    success: TabFavoriteMusicListViewModel.UiState.Success,
    category: FavoriteCategory,
    maxWidth: Dp,
    onClickMusic: (MusicManager.MusicInfo, FavoriteCategory) -> Unit
) {
    // The sort row shows only for Favorite outside edit mode; when it is absent, the first row
    // instead gets an 8dp top spacer inside the list.
    val isSortable = category == FavoriteCategory.Favorite && !success.isEditing
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        if (isSortable) {
            // The outer box spans the full width with the surface color, while the inner box is
            // capped at maxWidth, so on wide screens the button stays within the same column as
            // the rows.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(SmartpassTheme.surfaceColors.surface)
                    .padding(bottom = 8.dp),
                contentAlignment = Alignment.Center,
            ) {
                Box(
                    modifier = Modifier
                        .widthIn(max = maxWidth)
                        .fillMaxWidth()
                        .padding(start = 16.dp, top = 8.dp, end = 8.dp),
                    contentAlignment = Alignment.TopStart,
                ) {
                    CompactTouchTarget {
                        Button(
                            text = stringResource(R.string.favorite_music_sort_save_button),
                            style = ButtonStyle.Neutral,
                            size = ButtonSize.Small,
                            onClick = {})
                    }
                }
            }
        }
        LazyColumn(
            modifier = Modifier.fillMaxSize()
        ) {
            // Rows are keyed by their position rather than by entry id, and every row shares one
            // content type, so any row composition can be reused for any other.
            itemsIndexed(
                success.playlists,
                key = { index: Int, musicInfo: MusicManager.MusicInfo -> index },
                contentType = { _, _ -> "music" }
            ) { index, info ->
                if (index == 0 && !isSortable) Spacer(
                    Modifier
                        .fillMaxWidth()
                        .height(8.dp)
                        .background(SmartpassTheme.surfaceColors.surface)
                )
                MusicListItem(
                    category = category,
                    info = info,
                    selectedIds = success.selectedIds,
                    isEditing = success.isEditing,
                    onClickMusic = onClickMusic,
                    maxWidth = maxWidth
                )
                // The 4dp gap is drawn inside each item, so the spacing scrolls with its row and
                // takes the surface color.
                Spacer(
                    Modifier
                        .fillMaxWidth()
                        .height(4.dp)
                        .background(SmartpassTheme.surfaceColors.surface)
                )
                // Only the final item adds a 6dp strip in the basicPrimary color and a
                // VerticalSpacer(50) after it. With 3 entries, that is index 2.
                if (index == success.playlists.lastIndex) {
                    Spacer(
                        Modifier
                            .fillMaxWidth()
                            .height(6.dp)
                            .background(SmartpassTheme.color.surface.basicPrimary)
                    )
                    VerticalSpacer(50, Modifier)
                }
            }
        }
    }
}

@Composable
private fun MusicListItem(
    category: FavoriteCategory,
    info: MusicManager.MusicInfo,
    selectedIds: Set<String>,
    isEditing: Boolean,
    maxWidth: Dp,
    onClickMusic: (MusicManager.MusicInfo, FavoriteCategory) -> Unit
) {
    // The selected highlight and the checked box are drawn only when editing as well; outside edit
    // mode the selection is ignored.
    val isSelected = selectedIds.contains(info.id)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .background(SmartpassTheme.surfaceColors.surface),
        contentAlignment = Alignment.Center,
    ) {
        // One 8f value sets the outer horizontal margin, the corner radius and the inner end
        // padding, so all three change together.
        val unitPadding = 8f
        // The order of modifiers matters here. The first padding lies outside the clip, so it
        // forms a margin around the rounded card. Background and click come after the clip, so
        // both stay inside the rounded shape. The last padding is the inner content padding, and
        // its start drops to 0 in edit mode, where the checkbox leads the row. A click reports the
        // entry and category in both modes; this composable does not toggle the selection itself.
        val body = Modifier
            .widthIn(max = maxWidth)
            .fillMaxWidth()
            .padding(horizontal = unitPadding.dp)
            .clip(RoundedCornerShape(unitPadding.dp))
            .then(
                Modifier
                    .background(
                        if (isEditing && isSelected) SmartpassTheme.color.surface.accentSecondary
                        else SmartpassTheme.color.surface.basicPrimary
                    )
                    .clickableWithSound(
                        onClick = {
                            onClickMusic(info, category)
                        }
                    )
            )
            .padding(start = if (isEditing) 0.dp else unitPadding.dp, top = 6.dp, end = unitPadding.dp, bottom = 6.dp)
        Row(
            modifier = body,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (isEditing) Image(
                modifier = Modifier.size(40.dp),
                painter = painterResource(if (isSelected) R.drawable.ic_circle_checkbox_on else R.drawable.ic_circle_checkbox_off),
                contentDescription = null
            )
            // A null URL becomes an empty model, and a failed load shows the no-image drawable.
            // The placeholder is set only in inspection mode, so previews render that drawable,
            // while at runtime no placeholder is shown during loading.
            Image(
                painter = rememberAsyncImagePainter(
                    model = info.imageUrl.orEmpty(),
                    placeholder = if (LocalInspectionMode.current) painterResource(R.drawable.favorite_no_image_music) else null,
                    error = painterResource(R.drawable.favorite_no_image_music)
                ),
                contentDescription = null,
                modifier = Modifier.width(ThumbnailWidth).height(ThumbnailHeight),
                contentScale = ContentScale.Crop
            )
            // A null or empty name falls back to the no-name string. weight(1f) lets the text take
            // the width left after the thumbnail and the checkbox, and it ends with an ellipsis
            // after two lines.
            SmartpassText(
                text = info.name.orEmpty().ifEmpty {
                    stringResource(R.string.favorite_music_no_name_text)
                },
                modifier = Modifier
                    .align(Alignment.CenterVertically)
                    .weight(1f),
                color = SmartpassTheme.color.text().primary,
                style = SmartpassTheme.typography.labelM,
                textAlign = TextAlign.Left,
                overflow = TextOverflow.Ellipsis,
                maxLines = 2
            )
        }
    }
}

/**
 * Returns null outside edit mode or for an empty list. Since ids are collected into a set,
 * duplicates collapse: ids a, a and b give a size of 2, so selecting 2 ids already offers "remove
 * all".
 */
private fun leftActionText(uiState: TabFavoriteMusicListViewModel.UiState.Success): Int? {
    if (!uiState.isEditing || uiState.playlists.isEmpty()) return null
    // This compares counts only. When the selected ids match the count of selectable ids (for
    // example 3 of 3), it offers "remove all"; otherwise it offers "select all".
    return if (uiState.playlists.mapNotNull { it.id }.toSet().size == uiState.selectedIds.size) R.string.favorite_music_list_link_all_remove else R.string.favorite_music_list_link_all_select
}

private fun rightActionText(
    uiState: TabFavoriteMusicListViewModel.UiState.Success,
    favoriteCategory: FavoriteCategory
): Int? {
    // Edit mode always offers cancel. Outside it, the edit link shows only for Favorite with at
    // least one entry, so History gets no right link at all, and null means no link.
    return if (uiState.isEditing) R.string.favorite_music_list_link_cancel
    else if (favoriteCategory == FavoriteCategory.Favorite && uiState.playlists.isNotEmpty()) R.string.favorite_music_list_link_edit
    else null
}

/**
 * The width and height are equal, so thumbnails are 64dp squares, and ContentScale.Crop fills the
 * square whatever the image's aspect ratio.
 */
private val ThumbnailWidth = 64.dp
private val ThumbnailHeight = 64.dp
