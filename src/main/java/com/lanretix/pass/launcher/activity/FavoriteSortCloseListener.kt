/*
 * Handles the favorite sort panel closing for TabFavoriteFragmentOld. onClose handles a close
 * request: it clears isSortOpen, starts the hide animation, rewrites the sort label from the
 * stored sort type, logs that choice and rebuilds the music rows. onHidden handles the panel being
 * fully hidden: it makes the panel invisible, refreshes data and brings back the footer, side bar
 * and music player.
 */
package com.lanretix.pass.launcher.activity

import android.view.View
import android.widget.TextView
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.MusicManager
import com.lanretix.pass.launcher.favorite.FavoriteSort

class FavoriteSortCloseListener(
    private val fragment: TabFavoriteFragmentOld
) : FavoriteSort.OnCloseListener {

    /**
     * 完全にHiddenになった場合
     */
    override fun onHidden() {
        fragment.isSortOpen = false
        fragment.favoriteSort?.visibility = View.INVISIBLE

        fragment.refreshData()

        // フッターを表示する
        fragment.getMainActivity()?.run {
            setFooterVisibility(View.VISIBLE)
            resetSideBar()
            setMusicPlayerHidden(false)
        }
    }

    /**
     * 閉じる場合
     */
    override fun onClose() {
        // Clearing isSortOpen has to come before updateMusicSections at the end of this method,
        // which returns early while the flag is true.
        fragment.isSortOpen = false
        fragment.favoriteSort?.hideWithAnimation()

        // 文言更新
        fragment.rootView?.findViewById<TextView>(R.id.music_favorite_sort)?.apply {
            //  選択されてるSortの種類でそれぞれ処理を振り分け
            val selectedFlag = fragment.appPrefs.getFavoriteSortType()
            // The three listed types get their own label, and any other stored type falls back to
            // the play-history label. The analytics label below uses the same mapping.
            text = when (selectedFlag){
                MusicManager.FavoriteSortType.PLAY_COUNT -> fragment.getString(R.string.favorite_sort_play_count)
                MusicManager.FavoriteSortType.FAVORITE_HISTORY -> fragment.getString(R.string.favorite_sort_favorite_history)
                MusicManager.FavoriteSortType.NAME -> fragment.getString(R.string.favorite_sort_name)
                else -> fragment.getString(R.string.favorite_sort_play_history)
            }

            // アナリティクス
            fragment.analytics.tap.sendButtonTap(
                fragment.context,
                "モーダル_閉じる",
                eventLabel2 = "並び替え",
                eventLabel3 = when (selectedFlag){
                    MusicManager.FavoriteSortType.PLAY_COUNT -> "再生回数順"
                    MusicManager.FavoriteSortType.FAVORITE_HISTORY -> "お気に入り追加順"
                    MusicManager.FavoriteSortType.NAME -> "プレイリスト名順"
                    else -> "再生順"
            }
            )
        }

        // 表示の更新
        fragment.updateMusicSections()
    }
}
