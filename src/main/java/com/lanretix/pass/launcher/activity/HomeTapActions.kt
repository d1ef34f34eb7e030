package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.Banner
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import com.lanretix.smartpass.ui.home.banner.BannerAnalyticsSender

/**
 * A tap on a rotation banner: reported with its position (from 1), then its link is opened.
 */
internal class BannerTapAction(
    private val viewModel: TabOsusumeViewModel,
) : (IndexedValue<Banner>) -> Unit {
    override fun invoke(indexedValue: IndexedValue<Banner>) {
        val (index, banner) = indexedValue
        viewModel.bannerAnalytics.firebaseAnalyticsEvent.send(
            FirebaseAnalyticsCustomEvent.Tap,
            BannerAnalyticsSender(viewModel.bannerAnalytics, banner, index + 1, 0),
        )
        if (banner.link.isNotEmpty()) {
            viewModel.postUrl(banner.link)
        }
    }
}

/**
 * A tap on a weekly Lawson coupon: the frame's click is counted, the tap reported with the coupon
 * and its position, and the coupon's link opened when it has one.
 */
internal class WeeklyItemTapAction(
    private val viewModel: TabOsusumeViewModel,
) {
    fun invoke(index: Int, item: WeeklyLawson.WeeklyLawsonItem, frame: HomeTitleSettings.FrameData) {
        viewModel.incrementFrameClickCount(frame)
        viewModel.weeklyAnalytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
            screenName = "ホーム"
            eventCategory = frame.frameKey
            eventAction = item.couponDisplayName ?: item.couponId
            eventLabel = "クーポン_遷移"
            contentId = item.couponId
            contentOrder = (index + 1).toString()
        }
        item.linkUrl?.takeIf { it.isNotEmpty() }?.let { viewModel.postUrl(it) }
    }
}
