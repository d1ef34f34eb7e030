/*
 * Injectable holder that looks up the Firebase event component from AnalyticsComponent for the
 * application once, at construction.
 */
package com.lanretix.smartpass.ui.news

import android.app.Application
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import javax.inject.Inject

class NewsAnalytics @Inject constructor(application: Application) {
    val firebaseEvent: FirebaseAnalyticsEventComponent = AnalyticsComponent.getInstance(application).firebaseEvent
}
