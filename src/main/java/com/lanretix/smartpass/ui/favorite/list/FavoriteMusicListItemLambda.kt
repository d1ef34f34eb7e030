/*
 * Captures the arguments of one MusicListItem call and replays it with a given Composer. The
 * category, item, selection set, selected flag, spacing and tap callback are forwarded in that
 * order.
 */
package com.lanretix.smartpass.ui.favorite.list

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.smartpass.ui.favorite.FavoriteCategory

internal class FavoriteMusicListItemLambda(
    val modifier: Modifier,
    val favoriteCategory: FavoriteCategory,
    val item: MusicManager.MusicInfo,
    val selectedIds: Set<String>,
    val isSelected: Boolean,
    val spacing: Float,
    val onClickMusic: (MusicManager.MusicInfo, Int) -> Unit,
    val changed: Int,
): Function2<Composer, Int, Unit> {
    override fun invoke(
        composer: Composer,
        flags: Int
    ) {
        // The stored changed value gets its lowest bit set before updateChangedFlags, so for
        // example 6 goes through as 7.
        MusicListItem(
            favoriteCategory,
            item,
            selectedIds,
            isSelected,
            spacing,
            onClickMusic,
            composer,
            updateChangedFlags(changed or 1)
        )
    }

}
