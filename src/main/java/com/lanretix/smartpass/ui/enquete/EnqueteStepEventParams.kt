/*
 * Fills the Firebase event parameters for a tap that ends the enquete. The screen name is the
 * step's log screen name cut to its first 100 characters. The button name depends on variant, and
 * only the non-zero variant also sets a popup name.
 */
package com.lanretix.smartpass.ui.enquete

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams

// variant 0: "set later" button, otherwise: close button of the finish dialog.
internal class EnqueteStepEventParams(
    private val step: Enquete.Step,
    private val variant: Int
) : (FirebaseAnalyticsEventParams) -> Unit {
    override fun invoke(params: FirebaseAnalyticsEventParams) {
        when (variant) {
            0 -> params.apply {
                screenName = step.logScreenName.take(100)
                buttonName = "あとで設定"
            }
            else -> params.apply {
                screenName = step.logScreenName.take(100)
                buttonName = "ダイアログ_閉じる"
                popupName = "アンケート_設定完了"
            }
        }
    }
}
