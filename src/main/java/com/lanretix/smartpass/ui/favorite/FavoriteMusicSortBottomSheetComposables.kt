/*
 * Shows the favorite music sort sheet open and sorted by play history, with the slider visible and
 * both sort actions doing nothing.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.runtime.Composable
import com.lanretix.pass.launcher.common.MusicManager

internal object FavoriteMusicSortBottomSheetComposables {
    val sortSheetContent: @Composable () -> Unit = {
        FavoriteMusicSortBottomSheet(
            isSheetVisible = true, musicCurrentSort = MusicManager.FavoriteSortType.PLAY_HISTORY, sortMusicFavoriteByTitle = { },
            sortMusicFavoriteByDate = { }, isVisibleSlider = true
        )
    }
    /**
     * Never invokes the lambda it receives.
     */
    val sortSheetSliderContent: @Composable (() -> Unit) -> Unit = { }
}
