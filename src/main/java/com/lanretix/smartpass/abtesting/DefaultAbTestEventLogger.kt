/*
 * Forwards A/B test analytics events to the Firebase event component that AnalyticsComponent
 * provides for the application. It implements AbTestEventLogger and adds no logic of its own.
 */
package com.lanretix.smartpass.abtesting

import android.app.Application
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams
import javax.inject.Inject

class DefaultAbTestEventLogger @Inject constructor(
    application: Application,
) : AbTestEventLogger {
    private val firebaseEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent

    override fun logEvent(
        eventName: FirebaseAnalyticsCustomEvent,
        setting: FirebaseAnalyticsEventParams.() -> Unit,
    ) {
        // The setting lambda is handed on to send without being invoked here.
        firebaseEvent.send(eventName, setting)
    }
}
