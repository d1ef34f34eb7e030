/*
 * Builds the LazyColumn items for one favorite category. When invoked with a LazyListScope, it
 * adds one item per entry in the success state's playlists. Each entry's key and content type come
 * from objects built over that list. Each entry renders through MusicListContentsItem with the
 * shared selection flag, padding and click callback.
 */
package com.lanretix.smartpass.ui.favorite.list

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.unit.Dp
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.smartpass.ui.favorite.FavoriteCategory

/**
 * お気に入り楽曲一覧の各項目をLazyColumnに追加する。
 */
class MusicListContentsBuilder(
    private val uiState: TabFavoriteMusicListViewModel.UiState.Success,
    private val favoriteCategory: FavoriteCategory,
    private val isSelectable: Boolean,
    private val contentPadding: Dp,
    private val onClickMusic: (MusicManager.MusicInfo, FavoriteCategory) -> Unit
) : (LazyListScope) -> Unit {
    /**
     * Kotlin accepts a (LazyListScope) -> Unit wherever a LazyListScope.() -> Unit is expected, so
     * an instance can be passed directly as list content.
     */
    override fun invoke(scope: LazyListScope) {
        val playList = uiState.playlists
        val contentCategory = favoriteCategory
        // An empty playlist list gives a count of zero, so no items are added.
        scope.items(
            count = playList.size,
            key = MusicListContentsItemsKey(
                favoriteCategory = contentCategory,
                playList = playList,
            ),
            contentType = MusicListContentsItemsContentType(
                playList = playList,
            ),
        ) { index ->
            MusicListContentsItem(
                playList = playList,
                index = index,
                isSelectable = isSelectable,
                favoriteCategory = contentCategory,
                uiState = uiState,
                contentPadding = contentPadding,
                onClickMusic = onClickMusic,
            )
        }
    }
}
