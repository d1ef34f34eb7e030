/*
 * Builds list keys from the category name, the index and the item's toString; kind 0 expects music
 * items, and any other kind expects video records.
 */
package com.lanretix.smartpass.ui.favorite

import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.common.VideoManager

class FavoriteItemKeyFunction(
    private val favoriteCategory: FavoriteCategory,
    private val kind: Int
) : Function2<Int, Any, Any> {
    override fun invoke(index: Int, item: Any): Any = when (kind) {
        0 -> "music_${favoriteCategory.name}_list_${index}_${item as MusicManager.MusicInfo}"
        else -> "video_${favoriteCategory.name}_list_${index}_${item as VideoManager.LocalVideoRecord}"
    }
}
