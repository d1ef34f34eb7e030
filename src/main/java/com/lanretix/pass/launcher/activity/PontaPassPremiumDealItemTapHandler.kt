/*
 * Handles a tap on a panel item in the premium deal frame: it counts the click, sends a tap event
 * naming the item and its position, and posts the item's link when one exists.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.PontaPassPremiumDealPanel
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class PontaPassPremiumDealItemTapHandler(private val viewModel: TabOsusumeViewModel) :
    Function3<HomeTitleSettings.FrameData, Int, PontaPassPremiumDealPanel.Item, Unit> {
    override fun invoke(data: HomeTitleSettings.FrameData, intValue: Int, item: PontaPassPremiumDealPanel.Item) {
        viewModel.incrementFrameClickCount(data)
        viewModel.pontaPassPremiumDealAnalytics.firebaseEvent.send(
            FirebaseAnalyticsCustomEvent.Tap,
        ) {
            screenName = "ホーム"
            eventCategory = data.frameKey
            eventAction = "パネル_${item.itemId}"
            eventLabel = "パネル_遷移"
            contentId = item.itemId
            contentLabel = item.displayName
            // The zero-based index becomes one-based text, so the third item, index 2, is sent as
            // "3".
            contentOrder = (intValue + 1).toString()
        }
        // An item without a link still has its click counted and its event sent, but no URL is
        // posted.
        item.linkUrl?.let {
            viewModel.postUrl(it)
        }
    }
}
