/*
 * Music click handler that ignores both arguments and does nothing on every call.
 */
package com.lanretix.smartpass.ui.favorite.list

import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.smartpass.ui.favorite.FavoriteCategory

class NoOpMusicClickListener : (MusicManager.MusicInfo, FavoriteCategory) -> Unit {
    override fun invoke(p1: MusicManager.MusicInfo, p2: FavoriteCategory) = Unit
}
