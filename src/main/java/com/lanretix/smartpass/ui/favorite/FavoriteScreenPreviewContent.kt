/*
 * Shows FavoriteScreen for previews with no music-detail navigation and the initial music state.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.runtime.Composable

@Composable
internal fun FavoriteScreenPreviewContent() {
    FavoriteScreen(
        onNavigateMusicDetail = null,
        musicState = TabFavoriteViewModel.MusicState.Initial
    )
}
