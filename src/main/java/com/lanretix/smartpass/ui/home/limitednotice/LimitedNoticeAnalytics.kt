/*
 * Exposes the Firebase event component of AnalyticsComponent, obtained with the injected
 * Application, to code in the limitednotice package.
 */
package com.lanretix.smartpass.ui.home.limitednotice

import android.app.Application
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import javax.inject.Inject

class LimitedNoticeAnalytics @Inject constructor(application: Application) {

    /**
     * Looked up once at construction and kept.
     */
    val firebaseEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent
}
