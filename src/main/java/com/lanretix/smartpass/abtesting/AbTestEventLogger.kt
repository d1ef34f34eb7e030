/*
 * Contract for logging a Firebase Analytics custom event, with its parameters set by a lambda run
 * on the params object.
 */
package com.lanretix.smartpass.abtesting

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams

interface AbTestEventLogger {
    fun logEvent(event: FirebaseAnalyticsCustomEvent, configure: FirebaseAnalyticsEventParams.() -> Unit)
}
