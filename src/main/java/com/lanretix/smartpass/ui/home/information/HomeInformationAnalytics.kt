/*
 * Injected holder that takes the Firebase event component from the application's
 * AnalyticsComponent instance once, when constructed, and exposes it as firebaseEvent.
 */
package com.lanretix.smartpass.ui.home.information

import android.app.Application
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import javax.inject.Inject

class HomeInformationAnalytics @Inject constructor(
    application: Application,
) {

    val firebaseEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent
}
