/*
 * Captures the arguments of one FavoriteMusicListScreen call, including the list tap and the left
 * and right title bar actions, and calls the screen again with them when invoked with a Composer.
 * It accepts any UiState, so the Initial and Loading states can be replayed as well as Success.
 */
package com.lanretix.smartpass.ui.favorite.list

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.smartpass.ui.favorite.FavoriteCategory

internal class FavoriteMusicListContentLambda(
    val uiState: TabFavoriteMusicListViewModel.UiState,
    val favoriteCategory: FavoriteCategory,
    val onClickMusic: (MusicManager.MusicInfo, Int) -> Unit,
    val onClickLeftAction: () -> Unit,
    val onClickRightAction: () -> Unit,
    val changed: Int,
): Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        flags: Int
    ) {
        FavoriteMusicListScreen(
            uiState,
            favoriteCategory,
            onClickMusic,
            onClickLeftAction,
            onClickRightAction,
            composer,
            updateChangedFlags(changed or 1)
        )
    }

}
