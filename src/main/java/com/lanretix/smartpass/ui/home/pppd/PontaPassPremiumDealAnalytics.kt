package com.lanretix.smartpass.ui.home.pppd

import android.app.Application
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import javax.inject.Inject

/**
 * Analytics wrapper for "Ponta Pass Premium Deal" screens.
 *
 * This class obtains a [FirebaseAnalyticsEventComponent] instance from
 * [AnalyticsComponent] and exposes it for event tracking.
 *
 * @param application Application context used to resolve analytics components.
 */
class PontaPassPremiumDealAnalytics @Inject constructor(application: Application) {
    /**
     * Because this is a val, the same instance serves every event for this object's lifetime.
     */
    val firebaseEvent: FirebaseAnalyticsEventComponent

    init {
        // The component is looked up only once, when the class is built.
        val analyticsComponent: AnalyticsComponent = AnalyticsComponent.getInstance(application)
        firebaseEvent = analyticsComponent.firebaseEvent
    }

    companion object
}
