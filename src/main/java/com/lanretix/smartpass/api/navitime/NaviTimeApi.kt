package com.lanretix.smartpass.api.navitime

import com.lanretix.smartpass.core.model.NaviTimePushNotificationCondition
import com.lanretix.smartpass.core.model.TransportInfo

/**
 * NaviTime push notifications: the device token, the notification condition and the transport
 * lines the user follows.
 */
interface NaviTimeApi {
    suspend fun getNaviTimePushNotificationCondition(authToken: String): NaviTimePushNotificationCondition

    suspend fun getNaviTimePushNotificationTransportInfo(authToken: String): List<TransportInfo>

    suspend fun noticeNaviTimePushNotificationMessageDisplayed(userId: String, messageId: String)

    suspend fun updateDeviceToken(authToken: String, deviceToken: String, deviceId: String, enabled: Boolean)
}
