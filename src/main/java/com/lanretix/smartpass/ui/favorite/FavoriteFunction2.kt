/*
 * Casts both arguments to the types each kind expects (string pairs, music or video records with a
 * category, or an index with coupon contents) and returns the result typed as Any.
 */
package com.lanretix.smartpass.ui.favorite

import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.common.VideoManager

/**
 * Two-argument callbacks of the favorite screens, selected by [kind].
 * All of them are no-op defaults except kind 11, which builds the list key of a coupon.
 */
internal class FavoriteFunction2(
    private val kind: Int
) : Function2<Any, Any, Any> {
    /**
     * A call whose argument types do not match its kind throws ClassCastException; kinds 3 and 10
     * expect MusicInfo, and kinds 6 and 13 expect LocalVideoRecord, each paired with a
     * FavoriteCategory.
     */
    override fun invoke(p1: Any, p2: Any): Any = when (kind) {
        0 -> { p1 as String; p2 as String; Unit }

        1 -> { p1 as String; p2 as String; Unit }

        2 -> { p1 as String; p2 as String; Unit }

        3 -> { p1 as MusicManager.MusicInfo; p2 as FavoriteCategory; Unit }

        4 -> { p1 as String; p2 as String; Unit }

        5 -> { p1 as String; p2 as String; Unit }

        6 -> { p1 as VideoManager.LocalVideoRecord; p2 as FavoriteCategory; Unit }

        7 -> { p1 as String; p2 as String; Unit }

        8 -> { p1 as String; p2 as String; Unit }

        9 -> { p1 as String; p2 as String; Unit }

        10 -> { p1 as MusicManager.MusicInfo; p2 as FavoriteCategory; Unit }

        // Index 2 and coupon id 57 give the key coupon_list_2_57, and the index keeps the keys
        // apart when one id appears twice.
        11 -> {
            val index = p1 as Int
            val content = p2 as TabFavoriteViewModel.CouponContents
            "coupon_list_${index}_${content.id.value}"
        }

        12 -> { p1 as String; p2 as String; Unit }

        13 -> { p1 as VideoManager.LocalVideoRecord; p2 as FavoriteCategory; Unit }

        else -> { p1 as String; p2 as String; Unit }
    }
}
