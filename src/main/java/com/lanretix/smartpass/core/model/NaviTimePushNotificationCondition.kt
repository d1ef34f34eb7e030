/*
 * Holds a global enabled flag plus per-device tokens, each with its own notification switch.
 */
package com.lanretix.smartpass.core.model

data class NaviTimePushNotificationCondition(
    val enabled: Boolean,
    val devices: ArrayList<Device>,
) {
    data class Device(
        val deviceId: String,
        val deviceToken: String,
        val notificationEnabled: Boolean,
    )
}
