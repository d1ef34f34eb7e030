/*
 * Sets the screen name, and for some kinds the category, action and label, on a Firebase params
 * object passed in by the caller; kind 1 is sent with the impression when the hide dialog opens,
 * and any field a kind does not set keeps whatever value the params already held.
 */
package com.lanretix.smartpass.ui.multiplecoupon

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams

// Fills the event params for the barcode and coupon selection screens; kind picks the event
class AnalyticsParamsSetter(
    val kind: Int,
) : (FirebaseAnalyticsEventParams) -> Unit {
    override fun invoke(params: FirebaseAnalyticsEventParams) {
        when (kind) {
            0 -> {
                params.screenName = "バーコード利用画面"
                params.eventAction = "auPayを開く_押下"
                params.eventLabel = "auPayを開く"
            }

            1 -> {
                params.screenName = "バーコード利用画面"
                params.eventCategory = "クーポン非表示ダイアログ"
            }

            2 -> {
                params.screenName = "クーポン選択"
            }

            else -> {
                params.screenName = "クーポン選択"
                params.eventCategory = "クーポン選択"
                params.eventAction = "選択したクーポンを表示する"
                params.eventLabel = "バーコード利用画面_遷移"
            }
        }
    }
}
