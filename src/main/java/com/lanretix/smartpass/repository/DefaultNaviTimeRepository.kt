package com.lanretix.smartpass.repository

import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.NaviTimePushNotificationCondition
import javax.inject.Inject

/**
 * Each method turns SmartpassApiException into ApiResult.Error, while any other exception still
 * reaches the caller.
 */
class DefaultNaviTimeRepository @Inject constructor(
    private val api: SmartpassApi,
    private val reproManager: ReproManager,
    private val cookieManager: AppCookieManager,
) : NaviTimeRepository {
    /** NaviTime にデバイストークンを送信 */
    override suspend fun sendDeviceTokenToNaviTime(pushToken: String, enable: Boolean): ApiResult<Unit> = try {
        // Without a vtkt cookie no request is sent, and the missing value surfaces as an
        // InvalidRequest error through the same catch.
        val authToken = cookieManager.getVtkt() ?: throw SmartpassApiException.InvalidRequest(null, "vtkt was null")

        val sdkVersion = reproManager.getSdkVersion()

        api.updateDeviceToken(
            authToken = authToken,
            deviceToken = pushToken,
            sdkVersion = sdkVersion,
            enabled = enable,
        )
        // Success carries no payload and is reached only when the call above did not throw.
        ApiResult.Success(Unit)
    } catch (e: SmartpassApiException) {
        ApiResult.Error(e)
    }

    /** NaviTime Push通知条件取得APIの呼び出し */
    override suspend fun getPushNotificationCondition(): ApiResult<NaviTimePushNotificationCondition> = try {
        val authToken = cookieManager.getVtkt() ?: throw SmartpassApiException.InvalidRequest(null, "vtkt was null")

        val response = api.getNaviTimePushNotificationCondition(authToken = authToken)
        ApiResult.Success(response)
    } catch (e: SmartpassApiException) {
        ApiResult.Error(e)
    }

    /** NaviTime からデバイストークンを削除 */
    override suspend fun deleteDeviceTokenInNaviTime(pushToken: String): ApiResult<Unit> = try {
        // Unlike the other calls, this one needs no vtkt, so it runs even when the cookie is
        // absent.
        val sdkVersion = reproManager.getSdkVersion()

        api.registerDeviceToken(
            pushToken = pushToken,
            sdkVersion = sdkVersion,
        )
        ApiResult.Success(Unit)
    } catch (e: SmartpassApiException) {
        ApiResult.Error(e)
    }

    /** NaviTime Push通知の運行情報取得APIの呼び出し */
    override suspend fun getTransportInfo(): ApiResult<List<*>> = try {
        val authToken = cookieManager.getVtkt() ?: throw SmartpassApiException.InvalidRequest(null, "vtkt was null")

        val response = api.getNaviTimePushNotificationTransportInfo(authToken = authToken)
        ApiResult.Success(response)
    } catch (e: SmartpassApiException) {
        ApiResult.Error(e)
    }
}
