/*
 * Implements NaviTimeApi over NaviTimeApiClient. The two reads decode into response types that are
 * mapped field by field into core models. The two writes return a raw Retrofit Response, which
 * requireSuccess checks. A write whose status is not 2xx throws
 * SmartpassApiException.InvalidStatus with the status code and the error body text, if there is
 * one.
 */
package com.lanretix.smartpass.api.navitime

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.request.PostDeviceTokenToNaviTimeBody
import com.lanretix.smartpass.core.model.NaviTimePushNotificationCondition
import com.lanretix.smartpass.core.model.TransportInfo
import retrofit2.Response

/**
 * Forwards each call to the client and maps the replies to core models. A write that comes back
 * without a 2xx status fails as InvalidStatus.
 */
class DefaultNaviTimeApi(
    private val client: NaviTimeApiClient,
) : NaviTimeApi {
    /**
     * The auth token is sent as the vtkt query parameter.
     */
    override suspend fun getNaviTimePushNotificationCondition(authToken: String): NaviTimePushNotificationCondition =
        client.getPushNotificationCondition(authToken).let { response ->
            NaviTimePushNotificationCondition(
                enabled = response.enabled,
                devices = response.devices.mapTo(ArrayList()) {
                    NaviTimePushNotificationCondition.Device(
                        deviceId = it.deviceId,
                        deviceToken = it.deviceToken,
                        notificationEnabled = it.notificationEnabled,
                    )
                },
            )
        }

    override suspend fun getNaviTimePushNotificationTransportInfo(authToken: String): List<TransportInfo> =
        client.getPushNotificationTransportInfo(authToken).items.map { TransportInfo(it.id, it.name) }

    override suspend fun noticeNaviTimePushNotificationMessageDisplayed(userId: String, messageId: String) {
        client.noticeMessageDisplayed(userId, messageId).requireSuccess()
    }

    override suspend fun updateDeviceToken(authToken: String, deviceToken: String, deviceId: String, enabled: Boolean) {
        // deleteToken is always null from here, and the auth token goes in the body as vtkt.
        client.postDeviceToken(
            PostDeviceTokenToNaviTimeBody(
                vtkt = authToken,
                deviceToken = deviceToken,
                deviceId = deviceId,
                notificationEnabled = enabled,
                deleteToken = null,
            ),
        ).requireSuccess()
    }

    private fun Response<Unit>.requireSuccess() {
        // A Response return type keeps Retrofit from throwing on 4xx and 5xx, so they reach this
        // check. errorBody().string() consumes the body, so it can be read only once.
        if (!isSuccessful) throw SmartpassApiException.InvalidStatus(code(), errorBody()?.string())
    }
}
