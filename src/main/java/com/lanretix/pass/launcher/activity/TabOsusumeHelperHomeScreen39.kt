/*
 * Handles a tap on promotion content. It sends a tap event keyed by the content's coupon ID, then
 * posts the content URL to the view model.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.daily.DailyItemActionHandler
import com.lanretix.smartpass.ui.home.promotion.PromotionState

internal class TabOsusumeHelperHomeScreen39(
    val viewModel: TabOsusumeViewModel,
) : Function1<PromotionState.Content, Unit> {
    override fun invoke(content: PromotionState.Content) {
        val couponId = content.couponId
        val promotionAnalytics = viewModel.lawsonPromotionAnalytics
        // The raw value is unwrapped from couponId, and it and the fixed 5 become the event
        // parameters. The event goes out before postUrl, so a throwing postUrl still leaves the
        // tap logged.
        promotionAnalytics.firebaseEvent.send(
            FirebaseAnalyticsCustomEvent.Tap,
            DailyItemActionHandler(couponId.value, 5),
        )
        viewModel.postUrl(content.url)
    }
}
