/*
 * Singleton on top of AbTestManagerForRemoteConfig that holds the UI pattern for the global
 * navigation menu A/B test. Each UiPattern carries a string value, and it also fetches the
 * Firebase event component at construction.
 */
package com.lanretix.smartpass.abtesting

import android.app.Application
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class GlobalNavigationMenuAbTestManager @Inject constructor(
    application: Application
): AbTestManagerForRemoteConfig() {
    private val firebaseEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent

    companion object {}

    enum class UiPattern(val value: String) {
        BOOK_BG_ENABLE("book_bg_enable"),
        BOOK_BG_DISABLE("book_bg_disable"),
        BICYCLE("bicycle"),
        ;

        companion object
    }

    /**
     * Any holder of the singleton can reassign this; it defaults to BOOK_BG_ENABLE.
     */
    var uiPattern = UiPattern.BOOK_BG_ENABLE

}
