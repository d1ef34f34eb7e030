/*
 * Handles taps on the favorites tab, with the integer chosen at construction selecting what a tap
 * does. Each branch first sends an analytics event through fragment.analytics.tap, as a button tap
 * or a text-link tap, using the TextView only for its context. It then navigates in one of four
 * ways: the entertainment page, a fixed web page opened with the same page label, a pushed video
 * or music list fragment, or the sort panel. The clicked view passed to onClick is never read.
 */
package com.lanretix.pass.launcher.activity

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import com.lanretix.pass.launcher.common.MusicManager

/**
 * The fragment is the target of every action, and its analytics, appPrefs, flags and navigation
 * methods are all reached through it; clickAction never changes after construction.
 */
class FavoriteTabClickListener(private val fragment: TabFavoriteFragmentOld, private val view: TextView, private val clickAction: Int) :
    View.OnClickListener {

    override fun onClick(v: View?) {
        // Values 0 to 12 each have their own branch; any other value, including a negative one,
        // takes the final else branch.
        when (clickAction) {
            0 -> {
                fragment.analytics.tap.sendButtonTap(view.context, "登録/ログイン")
                fragment.openEntertainmentPage()
            }

            1 -> {
                fragment.analytics.tap.sendButtonTap(view.context, "使えるクーポンを見る")
                fragment.openUrl(
                    "https://pass.example/tag/coupon_all?sitemove=smps_mycoupon&sitemove2=smps_mycoupon",
                    gaPageName = "お気に入り"
                )
            }

            2 -> {
                fragment.analytics.tap.sendButtonTap(view.context, "映像を探す")
                fragment.openUrl("https://pass.example/video?sitemove=smps_mycoupon", gaPageName = "お気に入り")
            }

            3 -> {
                fragment.analytics.tap.sendTextLinkTap(view.context, "お気に入りの映像作品", "すべて見る")
                // The same list fragment serves both sections: "favorite" here and "history" in
                // the next branch pick which list it shows.
                fragment.pushFragment(TabFavoriteVideoListFragment.newInstance("favorite"))
            }

            4 -> {
                fragment.analytics.tap.sendTextLinkTap(view.context, "最近再生した映像作品", "すべて見る")
                fragment.pushFragment(TabFavoriteVideoListFragment.newInstance("history"))
            }

            5 -> {
                fragment.analytics.tap.sendButtonTap(view.context, "音楽を探す")
                fragment.openUrl("https://pass.example/music?sitemove=smps_mycoupon", gaPageName = "お気に入り")
            }

            6 -> {
                fragment.analytics.tap.sendButtonTap(
                    view.context, "並び替えボタン",
                    when (fragment.appPrefs.getFavoriteSortType()) {
                        MusicManager.FavoriteSortType.PLAY_COUNT -> "再生回数順"
                        MusicManager.FavoriteSortType.FAVORITE_HISTORY -> "お気に入り追加順"
                        MusicManager.FavoriteSortType.NAME -> "プレイリスト名順"
                        else -> "再生順"
                    }
                )
                // The flag is set before refreshData is called, so the refresh runs with the sort
                // panel already marked open.
                fragment.isSortOpen = true
                fragment.refreshData()
                // If there is no main activity, the footer, sidebar and player changes are
                // skipped, but the sort panel below is still shown.
                fragment.getMainActivity()?.let {
                    it.setFooterVisibility(
                        View.GONE
                    )
                    it.setSideBarOverGrayListener(ActivityCallback(3))
                    it.setMusicPlayerHidden(true)
                }
                // If favoriteSort is null, only the flag and the refresh take effect.
                fragment.favoriteSort?.let {
                    it.visibility = View.VISIBLE
                    it.showWithAnimation()
                }
            }

            7 -> {
                fragment.analytics.tap.sendTextLinkTap(view.context, "お気に入りのプレイリスト", "すべて見る")
                // Music lists use the older list fragment, with the same "favorite" and "history"
                // split as the video lists above.
                fragment.pushFragment(TabFavoriteMusicListFragmentOld.newInstance("favorite"))
            }

            8 -> {
                fragment.analytics.tap.sendTextLinkTap(view.context, "最近再生したプレイリスト", "すべて見る")
                fragment.pushFragment(TabFavoriteMusicListFragmentOld.newInstance("history"))
            }

            9 -> {
                fragment.analytics.tap.sendTextLinkTap(view.context, "auスマプレミュージックアプリの「ライブラリ」を確認する", null)
                // This intent is built only to ask the package manager whether something handles
                // the scheme and is never started; requireActivity throws if the fragment is
                // detached.
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse("utapass://library"))
                // Open the music app's library if it is installed, otherwise its store page
                if (intent.resolveActivity(fragment.requireActivity().packageManager) != null) {
                    fragment.openUrl("utapass://library", gaPageName = "お気に入り")
                } else {
                    fragment.openExternalUrl("http://play.google.com/store/apps/details?id=com.example.musicapp", true)
                }
            }

            10 -> {
                fragment.analytics.tap.sendTextLinkTap(view.context, "「最近閲覧した電子書籍」を確認する", null)
                fragment.openUrl(
                    "https://bookpass.example/smartpass/?aid=lbs_AW0_smartpass_tokuten_entame_osusume_redirect_20200203&rf=smps-app_ios&sitemove=smps_mycoupon",
                    gaPageName = "お気に入り"
                )
            }

            11 -> {
                fragment.analytics.tap.sendTextLinkTap(view.context, "「動画購入履歴」を確認する", null)
                fragment.openUrl(
                    "https://live.example/mypage/?tb=external&medid=ppas_live&srcid=none&serial=au_live&branch=20260326",
                    gaPageName = "お気に入り"
                )
            }

            12 -> {
                fragment.analytics.tap.sendTextLinkTap(view.context, "「お気に入り登録した商品」を確認する", null)
                fragment.openUrl("https://shop.example/bep/m/mblmyp03?spe_id=mm_favorite", gaPageName = "お気に入り")
            }

            else -> {
                fragment.analytics.tap.sendTextLinkTap(view.context, "「最近見た商品」を確認する", null)
                fragment.openUrl("https://shop.example/bep/m/histitem1?spe_id=mm_latest", gaPageName = "お気に入り")
            }
        }
    }
}
