/*
 * Injectable holder that, when constructed, takes the Firebase analytics event component from the
 * AnalyticsComponent instance obtained for the application and exposes it as firebaseEvent.
 */
package com.lanretix.smartpass.ui.home.recommend

import android.app.Application

import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent

import javax.inject.Inject

class RecommendationAnalytics @Inject constructor(
    application: Application
) {

    val firebaseEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent

}
