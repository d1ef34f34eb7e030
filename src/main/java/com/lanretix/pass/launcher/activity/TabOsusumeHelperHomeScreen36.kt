package com.lanretix.pass.launcher.activity

import androidx.compose.foundation.K_2
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.ui.component.LambdaDispatch
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class TabOsusumeHelperHomeScreen36(
    val viewModel: TabOsusumeViewModel,
) : Function3<Int, WeeklyLawson.WeeklyLawsonItem, HomeTitleSettings.FrameData, Unit> {
    override fun invoke(index: Int, item: WeeklyLawson.WeeklyLawsonItem, frame: HomeTitleSettings.FrameData) {
        val analytics = viewModel.weeklyAnalytics
        // Other items and regular items build different tap payloads. The tap is logged in both
        // cases, before any coupon or URL check.
        if (item.isOtherItem) {
            analytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap, K_2(frame, item, index, 9))
        } else {
            analytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap, LambdaDispatch(10, frame, item))
        }
        val couponState = item.couponState
        // Coming-soon coupons are logged but never open a page. If linkUrl and couponId are both
        // null or empty, nothing is posted.
        if (couponState == WeeklyLawsonEntity.Item.CouponState.ComingSoon) {
            return
        }
        // Without a link URL, fall back to the coupon page of the coupon ID
        val url = item.linkUrl?.takeIf { it.isNotEmpty() } ?: item.couponId?.takeIf { it.isNotEmpty() }?.let { "https://app.example/coupon/$it" } ?: return
        viewModel.postUrl(url)
    }
}
