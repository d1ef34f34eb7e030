/*
 * Emits the member's favorites as a lazy-list item through FavoriteVideoComponents. It passes them
 * together with the videoPlaceholder and videoEmptyContent values in scope.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class VideoSectionItem(
    private val member: TabFavoriteViewModel.UiState.Success.Member
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        FavoriteVideoComponents(
            videoList = member.favorites,
            videoPlaceholder = videoPlaceholder,
            favoriteVideoEmptyContent = videoEmptyContent
        )
    }
}
