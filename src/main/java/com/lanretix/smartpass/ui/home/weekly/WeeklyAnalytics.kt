/*
 * Exposes the Firebase analytics event component that AnalyticsComponent provides for the injected
 * Application.
 */
package com.lanretix.smartpass.ui.home.weekly

import android.app.Application
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import javax.inject.Inject

class WeeklyAnalytics @Inject constructor(
    application: Application,
) {
    /**
     * Looked up once when the object is built, so every use of this instance shares the same
     * reference.
     */
    val firebaseEvent: FirebaseAnalyticsEventComponent = AnalyticsComponent.getInstance(application).firebaseEvent
}
