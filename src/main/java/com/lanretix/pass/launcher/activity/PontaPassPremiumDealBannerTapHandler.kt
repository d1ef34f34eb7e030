/*
 * Handles a campaign banner tap in the premium deal frame: it counts the click, sends a tap event
 * describing the banner and its position, then hands the banner to the callback given at
 * construction.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.CampaignBanner
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class PontaPassPremiumDealBannerTapHandler(
    private val viewModel: TabOsusumeViewModel,
    private val onBannerClick: (CampaignBanner) -> Unit
) : Function3<HomeTitleSettings.FrameData, Int, CampaignBanner, Unit> {
    override fun invoke(data: HomeTitleSettings.FrameData, intValue: Int, banner: CampaignBanner) {
        viewModel.incrementFrameClickCount(data)
        viewModel.pontaPassPremiumDealAnalytics.firebaseEvent.send(
            FirebaseAnalyticsCustomEvent.Tap,
        ) {
            screenName = "ホーム"
            eventCategory = data.frameKey
            eventAction = "キャンペーンバナー_${banner.id.value}"
            eventLabel = "キャンペーンバナー_遷移"
            contentId = banner.id.value
            contentLabel = banner.logText
            // The position comes in zero-based and is reported one-based as text, so index 0 is
            // sent as "1".
            contentOrder = (intValue + 1).toString()
        }
        // Navigation is left to the injected callback instead of posting a URL, and it runs only
        // after the send call returns.
        onBannerClick(banner)
    }
}
