/*
 * Resolves the Firebase analytics event component once per instance and exposes it for callers to
 * send events.
 */
package com.lanretix.smartpass.ui.home.promotion

import android.app.Application
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import javax.inject.Inject

internal class LawsonPromotionAnalytics @Inject constructor(application: Application) {

    val firebaseEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent
}
