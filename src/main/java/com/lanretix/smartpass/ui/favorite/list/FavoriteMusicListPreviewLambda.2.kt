package com.lanretix.smartpass.ui.favorite.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import com.lanretix.smartpass.ui.favorite.FavoriteCategory

@Preview
@Composable
private fun FavoriteMusicListPreview(
) {
    // The empty Favorite state renders the empty placeholder with no edit or left action.
    FavoriteMusicListScreen(
        uiState = TabFavoriteMusicListViewModel.UiState.Success(emptyList(), emptySet(), false),
        favoriteCategory = FavoriteCategory.Favorite,
        onClickMusic = { _, _ -> },
        onClickRightAction = {},
        onClickLeftAction = {})
}
