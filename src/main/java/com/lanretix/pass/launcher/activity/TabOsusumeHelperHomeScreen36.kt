/*
 * Handles a tap on one coupon in the weekly shelf. It always logs a tap event first, and the
 * fields differ for "other" items. Then, unless the coupon is coming soon, it picks a URL and
 * posts it to the view model.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

internal class TabOsusumeHelperHomeScreen36(
    val viewModel: TabOsusumeViewModel,
) : Function3<Int, WeeklyLawson.WeeklyLawsonItem, HomeTitleSettings.FrameData, Unit> {
    override fun invoke(index: Int, item: WeeklyLawson.WeeklyLawsonItem, frame: HomeTitleSettings.FrameData) {
        val analytics = viewModel.weeklyAnalytics
        // Other items get a prefixed action name and a delivery marker. Apart from that, the two
        // branches set the same screen, category, label, content ID and order.
        if (item.isOtherItem) {
            analytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
                screenName = "ホーム"
                eventCategory = frame.frameKey
                eventAction = "その他クーポン_${item.couponId}"
                eventLabel = "クーポン_遷移"
                contentId = item.couponId
                // contentOrder is 1-based, so index 0 is reported as "1" and index 4 as "5".
                contentOrder = (index + 1).toString()
                // eventLabelSub is set only for other items, and only when they are delivery
                // items; otherwise it is null.
                eventLabelSub = if (item.isDelivery) "is_delivery" else null
            }
        } else {
            analytics.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
                screenName = "ホーム"
                eventCategory = frame.frameKey
                eventAction = "クーポン_${item.couponId}"
                eventLabel = "クーポン_遷移"
                contentId = item.couponId
                contentOrder = (index + 1).toString()
            }
        }
        val couponState = item.couponState
        // A coming-soon coupon still logs its tap but never navigates. For the rest, the URL is a
        // non-empty linkUrl, else a page built from a non-empty couponId, else nothing is posted.
        if (couponState == WeeklyLawsonEntity.Item.CouponState.ComingSoon) {
            return
        }
        // Without a link URL, fall back to the coupon page of the coupon ID
        val url = item.linkUrl?.takeIf { it.isNotEmpty() } ?: item.couponId?.takeIf { it.isNotEmpty() }?.let { "https://app.example/coupon/$it" } ?: return
        viewModel.postUrl(url)
    }
}
