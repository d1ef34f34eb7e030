/*
 * Pairs a custom Firebase event with its parameters, defaulting to freshly constructed params.
 */
package com.lanretix.pass.launcher.app.analytics.firebase

data class FirebaseAnalyticsEvent(
    val event: FirebaseAnalyticsCustomEvent,
    val param: FirebaseAnalyticsEventParams = FirebaseAnalyticsEventParams(),
)
