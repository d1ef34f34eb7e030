/*
 * Fills a Firebase analytics params object with fixed screen, category, action and dialog names
 * used by the location permission prompt dialog.
 */
package com.lanretix.smartpass.ui.location

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams

class LocationSettingDialogParams : Function1<FirebaseAnalyticsEventParams, Unit> {
    override fun invoke(it: FirebaseAnalyticsEventParams) {
        it.screenName = "位置情報設定"
        it.eventCategory = "位置情報設定ダイアログ"
        it.eventAction = "許諾ダイアログ（端末位置情報設定_Android）"
        it.dialogName = "端末位置情報許諾促進ダイアログ（Android）"
    }
}
