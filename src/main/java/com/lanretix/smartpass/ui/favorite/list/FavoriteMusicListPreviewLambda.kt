/*
 * Holds two previews: a lambda that shows the disabled bottom button on a non-clickable surface,
 * and a preview of the whole favorite music list screen in its Success state.
 */
package com.lanretix.smartpass.ui.favorite.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.surfaceColors
import com.lanretix.smartpass.ui.component.surfaceNoClick
import com.lanretix.smartpass.ui.favorite.FavoriteCategory

/**
 * The surface uses the theme's surface colour, and the inner button lambda is its content.
 */
internal val FavoriteMusicListPreviewLambda: @Composable () -> Unit = {
    surfaceNoClick(
        color = SmartpassTheme.surfaceColors.surface,
        content = FavoriteMusicListPreviewInnerLambda
    )
}

@Preview
@Composable
private fun FavoriteMusicListPreview(
) {
    // Success gets an empty list, an empty set and false, and every callback does nothing.
    FavoriteMusicListScreen(
        uiState = TabFavoriteMusicListViewModel.UiState.Success(emptyList(), emptySet(), false),
        favoriteCategory = FavoriteCategory.Favorite,
        onClickMusic = { _, _ -> },
        onClickRightAction = {},
        onClickLeftAction = {},
        onClickDelete = {})
}
