/*
 * Wraps the NaviTime-related SmartpassApi calls and turns each into an ApiResult. Every call first
 * reads the vtkt from AppCookieManager, then sends the request. A SmartpassApiException, whether
 * thrown by the API or raised locally, becomes ApiResult.Error. Any other exception reaches the
 * caller. The calls keep no state of their own, so they can run in any order.
 */
package com.lanretix.smartpass.repository

import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.NaviTimePushNotificationCondition
import javax.inject.Inject

class DefaultNaviTimeRepository @Inject constructor(
    private val api: SmartpassApi,
    private val reproManager: ReproManager,
    private val cookieManager: AppCookieManager,
) : NaviTimeRepository {
    /** NaviTime にデバイストークンを送信 */
    override suspend fun fetchNaviTime(pushToken: String, enable: Boolean): ApiResult<Unit> = try {
        // A missing vtkt throws InvalidRequest before any request is made, so the catch below
        // turns it into ApiResult.Error with no network call.
        val authToken = cookieManager.getVtkt() ?: throw SmartpassApiException.InvalidRequest(null, "vtkt was null")

        // The ReproManager deviceId is what goes in the sdkVersion argument of updateDeviceToken.
        val sdkVersion = reproManager.deviceId

        // Passing enable true registers the token and false switches it off; success only means
        // the call returned without a SmartpassApiException.
        api.updateDeviceToken(authToken, pushToken, sdkVersion, enable)
        ApiResult.Success(Unit)
    } catch (e: SmartpassApiException) {
        ApiResult.Error(e)
    }

    /** NaviTime Push通知条件取得APIの呼び出し */
    override suspend fun fetchNaviTimeConfig(): ApiResult<NaviTimePushNotificationCondition> = try {
        val authToken = cookieManager.getVtkt() ?: throw SmartpassApiException.InvalidRequest(null, "vtkt was null")

        val response = api.getNaviTimePushNotificationCondition(authToken)
        ApiResult.Success(response)
    } catch (e: SmartpassApiException) {
        ApiResult.Error(e)
    }

    /** NaviTime からデバイストークンを削除 */
    override suspend fun fetchNaviTimeStation(pushToken: String): ApiResult<Unit> = try {
        // The token is switched off rather than removed. Unlike the other calls, a missing vtkt
        // does not stop it: the request is sent with an empty one.
        val sdkVersion = reproManager.deviceId

        api.updateDeviceToken(cookieManager.getVtkt().orEmpty(), pushToken, sdkVersion, false)
        ApiResult.Success(Unit)
    } catch (e: SmartpassApiException) {
        ApiResult.Error(e)
    }

    /** NaviTime Push通知の運行情報取得APIの呼び出し */
    override suspend fun fetchNaviTimeStatus(): ApiResult<List<*>> = try {
        val authToken = cookieManager.getVtkt() ?: throw SmartpassApiException.InvalidRequest(null, "vtkt was null")

        // The response list is handed back as it is, with its element type unchecked.
        val response = api.getNaviTimePushNotificationTransportInfo(authToken)
        ApiResult.Success(response)
    } catch (e: SmartpassApiException) {
        ApiResult.Error(e)
    }
}
