package com.lanretix.smartpass.ui.favorite

import androidx.activity.ComponentActivity
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import com.lanretix.smartpass.ui.component.SheetValue

/**
 * Single-argument callbacks of the favorite screens, selected by [kind].
 * Most of them are no-op defaults; kind 7 tells whether a sheet is expanded and
 * the last one sets the screen name of an analytics event.
 */
internal class FavoriteFunction1(
    private val kind: Int
) : Function1<Any, Any> {
    override operator fun invoke(p1: Any): Any {
        return when (kind) {
            // No-op kinds still cast their argument, so a mismatched type throws instead of being
            // ignored.
            0 -> { p1 as FavoriteCategory; Unit }
            1 -> { p1 as MusicManager.FavoriteSortType; Unit }
            2 -> { p1 as MusicManager.FavoriteSortType; Unit }
            3 -> { p1 as MusicManager.FavoriteSortType; Unit }
            4 -> { p1 as FavoriteCategory; Unit }
            5 -> { p1 as FavoriteCategory; Unit }
            6 -> { p1 as MusicManager.FavoriteSortType; Unit }
            // Only Expanded yields true. The when is exhaustive over SheetValue, so adding a sheet
            // state stops this from compiling until it is handled.
            7 -> when (p1 as SheetValue) {
                SheetValue.Hidden, SheetValue.PartiallyExpanded -> false
                SheetValue.Expanded -> true
            }
            8 -> { p1 as FavoriteCategory; Unit }
            9 -> { p1 as ComponentActivity; Unit }
            else -> {
                (p1 as FirebaseAnalyticsEventParams).screenName = "お気に入り"
                Unit
            }
        }
    }
}
