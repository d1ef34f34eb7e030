/*
 * Fills Firebase analytics event params for the boost A/B test read from
 * PontaPassBoostAbTestManager, and an instance is the function applied to those params.
 */
package com.lanretix.smartpass.abtesting

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams

class PontaPassBoostEventHandler(
    val bannerId: String,
    val manager: PontaPassBoostAbTestManager,
    val kind: Int
) : (FirebaseAnalyticsEventParams) -> Unit {

    override fun invoke(params: FirebaseAnalyticsEventParams) {
        // Kind 0 uses bannerId as the screen name and couponAbValue as the label, and leaves
        // eventAction untouched; any other kind uses a fixed home screen name, puts bannerId in
        // the action and reports homeAbValue.
        when (kind) {
            // coupon activation
            0 -> {
                params.screenName = bannerId

                // A/Bの値を通知
                params.eventLabel = manager.couponAbValue
                params.eventCategory = "ppboost_ab"
            }
            // home tap
            else -> {
                params.screenName = "ホーム"
                params.eventAction = "ポイント還元UP_$bannerId"
                // A/Bの値を通知
                params.eventLabel = manager.homeAbValue
                params.eventCategory = "ppboost_ab"
            }
        }
    }
}
