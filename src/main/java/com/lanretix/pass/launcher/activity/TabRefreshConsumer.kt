/*
 * Refreshes a tab fragment's view against the MainActivity it is given.
 */
package com.lanretix.pass.launcher.activity

import androidx.core.util.Consumer

/**
 * タブの画面の表示を MainActivity の状態に合わせ直す.
 *
 * kind 1 は画面の再開時: ログイン状態が変わっていればフッターを更新する. どの kind でも
 * お知らせとプッシュ履歴の未読数を表示中の画面に渡し直す.
 */
class TabRefreshConsumer(
    private val fragment: TabBaseFragment,
    private val kind: Int,
) : Consumer<MainActivity> {
    override fun accept(activity: MainActivity) {
        if (kind == 1 && fragment.loginChanged) {
            // The flag is cleared first, so a later kind 1 call sends no footer update until
            // loginChanged is set again.
            fragment.loginChanged = false
            MainActivity.sendFooterUpdate(activity)
        }
        // Runs for every kind.
        activity.updateScrollPosition()
    }
}
