/*
 * Emits FavoriteMusicComponents as a lazy-list item from the member's favorites and a music state.
 * Both are fixed when the object is built, so a new state needs a new instance.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class MusicSectionItem(
    private val member: TabFavoriteViewModel.UiState.Success.Member,
    private val musicState: TabFavoriteViewModel.MusicState
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        FavoriteMusicComponents(
            musicList = member.favorites,
            musicState = musicState
        )
    }
}
