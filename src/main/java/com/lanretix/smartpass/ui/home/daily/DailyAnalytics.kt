/*
 * Sends a Firebase daily-tap analytics event tagged with the tapped daily type.
 */
package com.lanretix.smartpass.ui.home.daily

import android.app.Application
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import javax.inject.Inject

class DailyAnalytics @Inject constructor(application: Application) {

    /**
     * The Firebase event sender is looked up once from the application at construction and reused
     * for every tap.
     */
    val analyticsEvent = AnalyticsComponent.getInstance(application).firebaseEvent

    fun trackDailyTap(dailyType: FirebaseAnalyticsEventComponent.DailyType) {
        analyticsEvent.send(FirebaseAnalyticsCustomEvent.DailyTap) {
            this.dailyType = dailyType
        }
    }
}
