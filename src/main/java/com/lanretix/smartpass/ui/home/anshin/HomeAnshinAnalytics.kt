/*
 * Injected holder that fetches the Firebase event component once, when built, from the analytics
 * instance for the given Application.
 */
package com.lanretix.smartpass.ui.home.anshin

import android.app.Application
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import javax.inject.Inject

class HomeAnshinAnalytics @Inject constructor(
    val application: Application
) {

    val firebaseEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent
}
