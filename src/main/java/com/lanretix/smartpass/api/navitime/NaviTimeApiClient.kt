/*
 * Retrofit declarations for the NaviTime push endpoints. The two GET calls decode into response
 * types and throw on a non-2xx answer. The two POST calls return Response<Unit>, so callers check
 * the status themselves. The message-displayed POST sends its ids as query parameters and has no
 * body.
 */
package com.lanretix.smartpass.api.navitime

import com.lanretix.smartpass.api.request.PostDeviceTokenToNaviTimeBody
import com.lanretix.smartpass.api.response.NaviTimePushNotificationConditionResponse
import com.lanretix.smartpass.api.response.NaviTimePushNotificationTransportInfoResponse
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface NaviTimeApiClient {
    @GET("/v1/push/condition")
    suspend fun getPushNotificationCondition(
        @Query("vtkt") vtkt: String,
    ): NaviTimePushNotificationConditionResponse

    @GET("/v1/push/transport-info")
    suspend fun getPushNotificationTransportInfo(
        @Query("vtkt") vtkt: String,
    ): NaviTimePushNotificationTransportInfoResponse

    @POST("/v1/push/message-displayed")
    suspend fun noticeMessageDisplayed(
        @Query("user_id") userId: String,
        @Query("message_id") messageId: String,
    ): Response<Unit>

    /**
     * The body is serialised by the converter this client's Retrofit instance was built with.
     */
    @POST("/v1/push/device")
    suspend fun postDeviceToken(
        @Body body: PostDeviceTokenToNaviTimeBody,
    ): Response<Unit>
}
