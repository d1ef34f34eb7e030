/*
 * Three small function objects each capture the arguments of one composable call (the music list
 * contents, the music list, or the repair support entry) and call that composable again with them
 * when invoked with a Composer. Each one forwards the given composer, and passes its stored change
 * flags through updateChangedFlags with the lowest bit set.
 */
package com.lanretix.smartpass.ui.favorite.list

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.smartpass.ui.favorite.FavoriteCategory
import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntry
import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryUiState
import com.lanretix.smartpass.ui.repairsupport.RepairSupportEntryViewModel

/**
 * Takes a Success state rather than any UiState, so it can only be built once the list has loaded;
 * its fields are fixed at construction and replayed unchanged on each invoke.
 */
internal class FavoriteListScreenLambda(
    val uiState: TabFavoriteMusicListViewModel.UiState.Success,
    val favoriteCategory: FavoriteCategory,
    val spacing: Float,
    val onClickMusic: (MusicManager.MusicInfo, Int) -> Unit,
    val changed: Int,
): Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        flags: Int
    ) {
        // The lowest bit of the stored changed value is forced on before updateChangedFlags, so
        // for example a stored 4 goes through as 5 and a stored 0 as 1.
        MusicListContents(
            uiState,
            favoriteCategory,
            spacing,
            onClickMusic,
            composer,
            updateChangedFlags(changed or 1)
        )
    }

}

/**
 * Captures the same arguments as FavoriteListScreenLambda but replays MusicList instead of
 * MusicListContents.
 */
internal class FavoriteMusicListLambda(
    val uiState: TabFavoriteMusicListViewModel.UiState.Success,
    val favoriteCategory: FavoriteCategory,
    val spacing: Float,
    val onClickMusic: (MusicManager.MusicInfo, Int) -> Unit,
    val changed: Int,
): Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        flags: Int
    ) {
        MusicList(
            uiState,
            favoriteCategory,
            spacing,
            onClickMusic,
            composer,
            updateChangedFlags(changed or 1)
        )
    }

}

/**
 * Unlike the two list lambdas above, this one replays RepairSupportEntry with padding, a view
 * model and that entry's own state.
 */
internal class RepairSupportEntryLambda(
    val innerPadding: PaddingValues,
    val spacing: Float,
    val repairSupportEntryViewModel: RepairSupportEntryViewModel,
    val uiState: RepairSupportEntryUiState,
    val changed: Int,
): Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        flags: Int
    ) {
        RepairSupportEntry(
            innerPadding,
            spacing,
            repairSupportEntryViewModel,
            uiState,
            composer,
            updateChangedFlags(changed or 1)
        )
    }

}
