/*
 * Gives Uq banner code the Firebase analytics event component, looked up through
 * AnalyticsComponent from the injected Application.
 */
package com.lanretix.smartpass.ui.home.uq

import android.app.Application
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import javax.inject.Inject

class UqBannerAnalytics @Inject constructor(
    application: Application
) {
    /**
     * Resolved once at construction and kept for this object's lifetime.
     */
    val firebaseEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent
}
