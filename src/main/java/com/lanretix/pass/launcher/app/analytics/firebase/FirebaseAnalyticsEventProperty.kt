/*
 * Holds eight string fields describing an analytics item, each defaulting to "not set" when not
 * given.
 */
package com.lanretix.pass.launcher.app.analytics.firebase

data class FirebaseAnalyticsEventProperty(
    val id: String = "not set",
    val text: String = "not set",
    val position: String = "not set",
    val brandId: String = "not set",
    val startDate: String = "not set",
    val intOrExt: String = "not set",
    val couponType: String = "not set",
    val typeName: String = "not set",
)
