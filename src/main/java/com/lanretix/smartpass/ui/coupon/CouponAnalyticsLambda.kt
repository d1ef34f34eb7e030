/*
 * Fills one analytics event's parameters for the coupon detail screen, with couponType choosing
 * which fields and fixed labels are written. Every branch derives screen name and category from
 * screenType and the view model's coupon id, read when invoked rather than when constructed.
 */
package com.lanretix.smartpass.ui.coupon

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams

class CouponAnalyticsLambda(
    val screenType: TabCouponDetailViewModel.ScreenType,
    val viewModel: TabCouponDetailViewModel,
    val couponType: Int,
) : (FirebaseAnalyticsEventParams) -> Unit {

    override operator fun invoke(params: FirebaseAnalyticsEventParams) {
        // Type 0 and the else branch write the same action, id and title and differ only in label;
        // any value outside 0 to 2, negatives included, lands in the else branch.
        when (this.couponType) {
            0 -> {
                params.screenName = screenType.logScreenName(viewModel.couponId)
                params.eventCategory = screenType.logEventCategory()
                params.eventAction = "\u5148\u7740"
                params.eventLabel = "\u30af\u30fc\u30dd\u30f3\u3092\u53d6\u5f97\u3059\u308b"
                params.contentId = viewModel.couponId.toString()
                params.contentLabel = viewModel.couponTitle
            }
            // Types 1 and 2 leave eventAction, contentId and contentLabel untouched, so those keep
            // whatever the params object already held.
            1 -> {
                params.screenName = screenType.logScreenName(viewModel.couponId)
                params.eventCategory = screenType.logEventCategory()
                params.eventLabel = "auPAY\u3067\u30af\u30fc\u30dd\u30f3\u7372\u5f97"
            }
            2 -> {
                params.screenName = screenType.logScreenName(viewModel.couponId)
                params.eventCategory = screenType.logEventCategory()
                params.eventLabel = "auPAY\u3067\u652f\u6255\u3044"
            }
            else -> {
                params.screenName = screenType.logScreenName(viewModel.couponId)
                params.eventCategory = screenType.logEventCategory()
                params.eventAction = "\u5148\u7740"
                params.eventLabel = "\u30af\u30fc\u30dd\u30f3\u3092\u8868\u793a\u3059\u308b"
                params.contentId = viewModel.couponId.toString()
                params.contentLabel = viewModel.couponTitle
            }
        }
    }
}
