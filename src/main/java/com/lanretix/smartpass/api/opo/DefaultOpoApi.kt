/*
 * Sends three kinds of report to the push service. Each method builds a request body, serialises
 * it to JSON, Base64-encodes that JSON, and passes the text as a query parameter through
 * OpoApiClient. It then checks the returned status and turns anything other than "success" into
 * SmartpassApiException.InvalidRequest, carrying the server's code and message. No state is kept
 * between calls, so the methods can be called in any order.
 */
package com.lanretix.smartpass.api.opo

import android.util.Base64
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.request.PostAppPermissionBody
import com.lanretix.smartpass.api.request.PostClickThroughReportBody
import com.lanretix.smartpass.api.request.PostPushResultReportBody
import com.lanretix.smartpass.core.model.PushId
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlinx.serialization.json.Json

class DefaultOpoApi(
    private val client: OpoApiClient,
    private val jsonSerializer: Json,
) : OpoApi {
    /**
     * Only this call sends an access token, and it is prefixed to form a Bearer Authorization
     * header. The version, os, application id and kppver values are fixed.
     */
    override suspend fun sendAppPermission(
        accessToken: String,
        permission: Boolean,
    ) {
        val response = client.postAppPermission(
            bearer = "Bearer $accessToken",
            version = "2.0",
            os = "android",
            applicationId = "com.example.android.app",
            kppVersion = "v2",
            permissionInfo = PostAppPermissionBody(if (permission) "true" else "false").run {
                // NO_WRAP keeps the Base64 output on one line, because a line break would corrupt
                // the query value.
                Base64.encodeToString(
                    jsonSerializer.encodeToString(
                        PostAppPermissionBody.serializer(),
                        this,
                    ).toByteArray(),
                    Base64.NO_WRAP,
                )
            },
        )
        // The response is checked only by its status text, and the code and message are copied
        // into the exception for callers to inspect.
        if (response.status != "success") {
            throw SmartpassApiException.InvalidRequest(
                null,
                "code = ${response.code}, message = ${response.message}",
                response.code,
            )
        }
    }

    /**
     * Records whether the user reacted to a push, stamping the single entry with the current time
     * in epoch milliseconds.
     */
    override suspend fun sendClickThroughReport(
        pushId: PushId,
        reaction: Boolean,
    ) {
        val response = client.postClickThroughReport(
            version = "1.0",
            info = PostClickThroughReportBody(
                listOf(
                    PostClickThroughReportBody.Info(
                        pushId = pushId.value,
                        reaction = if (reaction) "true" else "false",
                        time = System.currentTimeMillis(),
                    ),
                ),
            ).run {
                Base64.encodeToString(
                    jsonSerializer.encodeToString(
                        PostClickThroughReportBody.serializer(),
                        this,
                    ).toByteArray(),
                    Base64.NO_WRAP,
                )
            },
        )
        if (response.status != "success") {
            throw SmartpassApiException.InvalidRequest(
                null,
                "code = ${response.code}, message = ${response.message}",
                response.code,
            )
        }
    }

    /**
     * Reports receipt of a push; all three flags are sent as "true" or "false" strings.
     */
    override suspend fun sendPushResultReport(
        pushId: PushId,
        receiveTime: Long,
        contentPull: Boolean,
        pushSetting: Boolean,
    ) {
        val response = client.postPushResultReport(
            version = "1.0",
            info = PostPushResultReportBody(
                listOf(
                    PostPushResultReportBody.Info(
                        pushId = pushId.value,
                        receiveTime = SimpleDateFormat(
                            "yyyyMMddHHmmss",
                            Locale.ENGLISH,
                        ).apply {
                            timeZone = TimeZone.getTimeZone("Asia/Tokyo")
                        }.format(Date(receiveTime)),
                        contentPull = if (contentPull) "true" else "false",
                        pushSetting = if (pushSetting) "true" else "false",
                    ),
                ),
            ).run {
                // This encoding uses the default Json instance, not the injected jsonSerializer,
                // so that instance's settings do not apply to this body.
                Base64.encodeToString(
                    Json.encodeToString(
                        PostPushResultReportBody.serializer(),
                        this,
                    ).toByteArray(),
                    Base64.NO_WRAP,
                )
            },
        )
        if (response.status != "success") {
            throw SmartpassApiException.InvalidRequest(
                null,
                "code = ${response.code}, message = ${response.message}",
                response.code,
            )
        }
    }
}
