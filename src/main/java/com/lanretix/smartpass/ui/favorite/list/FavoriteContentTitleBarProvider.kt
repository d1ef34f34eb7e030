/*
 * Supplies sample title-bar setups for the preview, one render each. The entries differ in which
 * of the title and the left and right texts they set, covering a title only, a title with a right
 * text, and two cases that set a left and a right text but no title.
 */
package com.lanretix.smartpass.ui.favorite.list

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

import com.lanretix.android.smartpass.R

/**
 * None of the entries sets leftIsBackIcon, so that property always keeps its default in these
 * previews.
 */
internal class FavoriteContentTitleBarProvider : CollectionPreviewParameterProvider<PreviewFavoriteContentTitle>(
    listOf(
        PreviewFavoriteContentTitle(
            titleRes = R.string.favorite_music_list_feed_title,
        ),
        PreviewFavoriteContentTitle(
            titleRes = R.string.favorite_music_list_feed_title,
            rightTextRes = R.string.favorite_music_list_link_edit,
        ),
        PreviewFavoriteContentTitle(
            leftTextRes = R.string.favorite_music_list_link_all_select,
            rightTextRes = R.string.cancel,
        ),
        PreviewFavoriteContentTitle(
            leftTextRes = R.string.favorite_music_list_link_all_remove,
            rightTextRes = R.string.cancel,
        ),
    ),
)
