/*
 * Gives callers built by injection the Firebase event component of the app-wide analytics
 * component.
 */
package com.lanretix.smartpass.ui.home.entertainment

import android.app.Application
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import javax.inject.Inject

class EntertainmentAnalytics @Inject constructor(application: Application) {
    /**
     * Looked up once, when the instance is created.
     */
    val firebaseEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent
}
