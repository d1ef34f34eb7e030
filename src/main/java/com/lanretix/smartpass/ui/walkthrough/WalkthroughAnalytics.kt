/*
 * Holds the injected analytics manager together with the Firebase event component looked up from
 * the application's analytics component.
 */
package com.lanretix.smartpass.ui.walkthrough

import android.app.Application
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import javax.inject.Inject

class WalkthroughAnalytics @Inject constructor(
    application: Application,
    val analyticsManager: AnalyticsManager,
) {
    /**
     * Resolved once at construction, so every later send through this object reuses this
     * reference.
     */
    val firebaseEvent: FirebaseAnalyticsEventComponent = AnalyticsComponent.getInstance(application).firebaseEvent
}
