/*
 * Fills the Firebase analytics event parameters for a logout prompt outcome. Callers pass an
 * instance wherever a (FirebaseAnalyticsEventParams) -> Unit is expected, and it sets the fields
 * on the given params in place.
 */
package com.lanretix.smartpass.ui.settings.auid.logout

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams

class LogoutAnalyticsSender(private val type: Int) : (FirebaseAnalyticsEventParams) -> Unit {
    override fun invoke(params: FirebaseAnalyticsEventParams) {
        // Any type other than 0, including negative or unknown values, takes the cancel branch.
        // Only eventLabel differs between the two branches.
        when (type) {
            0 /* Logout */ -> {
                params.screenName = "ログアウト"
                params.eventCategory = "ログアウト"
                params.eventLabel = "ログアウト"
            }
            else /* Cancel */ -> {
                params.screenName = "ログアウト"
                params.eventCategory = "ログアウト"
                params.eventLabel = "キャンセル"
            }
        }
    }
}
