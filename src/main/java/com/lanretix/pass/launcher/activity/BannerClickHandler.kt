/*
 * Adapts banner taps into function values. The outer class forwards a campaign banner to the
 * listener's onBannerClick. OfViewModel handles a rotation banner itself: it sends a Firebase Tap
 * event and then posts the banner's link to the view model.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.osusume.OnItemClickListener
import com.lanretix.smartpass.core.model.Banner
import com.lanretix.smartpass.core.model.CampaignBanner
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.banner.BannerAnalyticsSender

// バナーアイテムタップ時のリスナー
class BannerClickHandler(private val target: OnItemClickListener) : (CampaignBanner) -> Unit {
    override fun invoke(banner: CampaignBanner) {
        return target.onBannerClick(banner)
    }

    /** A tap on a rotation banner of the home list (the view model's own handler). */
    class OfViewModel(
        private val viewModel: TabOsusumeViewModel,
    ) : (IndexedValue<Banner>) -> Unit {
        override fun invoke(indexedValue: IndexedValue<Banner>) {
            // This is the banner's 0-based place in the list, so the banner at index 2 is reported
            // at position 3.
            val index = indexedValue.index
            val banner = indexedValue.value
            val analytics = viewModel.bannerAnalytics
            analytics.firebaseAnalyticsEvent.send(
                customEvent = FirebaseAnalyticsCustomEvent.Tap,
                setting = BannerAnalyticsSender(
                    analytics,
                    banner,
                    index + 1, // represent position as 1-indexed
                    0,
                ),
            )
            // This runs after the analytics send, so the Tap event goes out before the link is
            // posted.
            viewModel.postUrl(url = banner.link)
        }
    }
}
