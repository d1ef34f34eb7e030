/*
 * Wraps three TanukiApi calls so that each returns an ApiResult and gets at most one retry. Each
 * public method passes its call block and a TanukiApiType to executeWithRetry. That method
 * classifies a thrown SmartpassApiException by HTTP status. retryOnce waits and reruns the same
 * block. reportError sends a Firebase ErrorCustom event when a failure is not retried, or when its
 * single retry fails. The only state held is the analytics component, which is fetched at
 * construction.
 */
package com.lanretix.smartpass.repository

import android.app.Application
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.tanuki.TanukiApi
import com.lanretix.smartpass.core.model.MemberDetail
import com.lanretix.smartpass.core.model.PointStep
import com.lanretix.smartpass.core.model.UserInfo
import javax.inject.Inject
import kotlinx.coroutines.delay

/**
 * Default implementation of [TanukiRepository].
 *
 * Wraps TanukiApi calls with a single retry for 429 and other retryable responses.
 */
class DefaultTanukiRepository @Inject constructor(
    application: Application,
    private val api: TanukiApi,
) : TanukiRepository {

    /**
     * This is resolved once from the application's AnalyticsComponent, and only reportError uses
     * it.
     */
    private val firebaseEvent: FirebaseAnalyticsEventComponent =
        AnalyticsComponent.getInstance(application).firebaseEvent

    override suspend fun sendRequest(token: String, billMonth: String, lineType: String): ApiResult<PointStep> =
        executeWithRetry(TanukiApiType.GET_POINT_STEP) {
            api.getPointStep(token, billMonth, "1", lineType)
        }

    override suspend fun getMemberDetail(token: String): ApiResult<MemberDetail> =
        executeWithRetry(TanukiApiType.GET_MEMBER_DETAIL) {
            api.getMemberDetail(token)
        }

    override suspend fun getUserInfo(token: String): ApiResult<UserInfo> =
        executeWithRetry(TanukiApiType.GET_USER_INFO) {
            api.getUserInfo(token)
        }

    /**
     * Executes an API call with retry semantics:
     *
     * - HTTP 429 → retry once after `retry-after` header seconds, default 0 (immediate).
     * - Network non-connection, or an HTTP status not in [NON_RETRYABLE_STATUS_CODES] → retry once after 1s.
     * - All other SmartpassApiException → report to Firebase and return Error.
     * - If the single retry also fails → report and return Error.
     */
    private suspend fun <T> executeWithRetry(
        type: TanukiApiType,
        block: suspend () -> T,
    ): ApiResult<T> {
        return try {
            // Only SmartpassApiException is caught; other exception types leave this method
            // untouched.
            ApiResult.Success(block())
        } catch (e: SmartpassApiException) {
            // Only these three subtypes yield a status. Any other subtype, including
            // NetworkNotConnected, yields null, so it can reach only the network branch or the
            // final else.
            val httpStatusCode = when (e) {
                is SmartpassApiException.InvalidStatus -> e.code
                is SmartpassApiException.InvalidRequest -> e.statusCode
                is SmartpassApiException.InvalidResponse -> e.statusCode
                else -> null
            }
            if (httpStatusCode == 429) {
                // Only InvalidStatus carries headers. A missing or non-integer header gives 0, so
                // retryOnce retries without waiting. For example, "retry-after: 5" becomes 5000
                // ms.
                val retryAfterSec = (e as? SmartpassApiException.InvalidStatus)
                    ?.headers?.get("retry-after")?.toIntOrNull()
                    ?: 0
                LogUtil.e("Tanuki 429: will retry after ${retryAfterSec}s")
                retryOnce(type, retryAfterSec * 1000L, block)
            } else if (e is SmartpassApiException.NetworkNotConnected ||
                (httpStatusCode != null &&
                    !NON_RETRYABLE_STATUS_CODES.contains(httpStatusCode))
            ) {
                LogUtil.e("Tanuki retryable error: will retry after 1000ms")
                retryOnce(type, 1000L, block)
            } else {
                LogUtil.e("Tanuki API error: $e")
                // Reporting happens only on this path and after a failed retry; a successful retry
                // sends no event.
                reportError(type, e)
                ApiResult.Error(e)
            }
        }
    }

    private fun reportError(type: TanukiApiType, e: SmartpassApiException) {
        // For InvalidStatus, the slot named url actually holds the "tanuki-error-code" header,
        // which may be null. Unrecognised subtypes return early, so no event is sent for them.
        val (url, statusCode) = when (e) {
            is SmartpassApiException.InvalidStatus ->
                e.headers["tanuki-error-code"] to e.code
            is SmartpassApiException.InvalidRequest ->
                e.url to e.statusCode
            is SmartpassApiException.InvalidResponse ->
                e.url to e.statusCode
            else -> return
        }
        firebaseEvent.send(FirebaseAnalyticsCustomEvent.ErrorCustom) {
            screenName = type.pageName
            eventAction = type.eventAction
            // The status may be null, in which case errorCode is left null.
            errorCode = statusCode?.toString()
            errorMessage = url
        }
    }

    /** Single retry: wait [waitMillis], retry once, and return result. */
    private suspend fun <T> retryOnce(
        type: TanukiApiType,
        waitMillis: Long,
        block: suspend () -> T,
    ): ApiResult<T> {
        // A zero wait, such as a 429 without a usable retry-after header, reruns the block
        // immediately.
        if (waitMillis > 0) delay(waitMillis)
        return try {
            // There is no further retry. Any failure here is reported and returned whatever its
            // status, even a 4xx status or a second 429.
            ApiResult.Success(block())
        } catch (retry: SmartpassApiException) {
            LogUtil.e("Tanuki retry failed: $retry")
            reportError(type, retry)
            ApiResult.Error(retry)
        }
    }

    private companion object {
        /**
         * Client errors are not retried (429 is handled before this check).
         */
        val NON_RETRYABLE_STATUS_CODES: Set<Int> = (400..499).toSet()
    }
}
