/*
 * Singleton for the home shelf sort A/B test that holds a mutable sortEnabled flag, false until
 * assigned, and fetches the Firebase event component at construction.
 */
package com.lanretix.smartpass.abtesting

import android.app.Application
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class HomeShelfSortAbTestManager @Inject constructor(
    application: Application,
) : AbTestManagerForRemoteConfig() {

    companion object

    var sortEnabled = false

    private val firebaseEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent
}
