package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

/**
 * The rotation banner's play/pause toggle: the choice is kept (rotationBannerScrollable), and a
 * paused banner remembers its page so the home opens on it again; playing starts from the first.
 */
internal class ToggleHandler(
    private val viewModel: TabOsusumeViewModel,
) : (Int, Boolean) -> Unit {
    override fun invoke(index: Int, enabled: Boolean) {
        viewModel.appPreferences.apply {
            setRotationBannerScrollable(enabled)
            setRotationBannerPausedIndex(if (enabled) 0 else index)
        }
        viewModel.bannerAnalytics.firebaseAnalyticsEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
            screenName = "ホーム"
            eventCategory = "ローテーションバナー"
            eventAction = if (enabled) "再生" else "停止"
            eventLabel = "自動スクロール_切替"
        }
    }
}
