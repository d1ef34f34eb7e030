/*
 * Wraps suspend API calls so that failures reach callers as PlaybackException values. HTTP errors
 * are mapped by their API error code, timeouts and unknown hosts become connectivity errors, and
 * anything else becomes a SystemError. The one Gson instance parses error bodies, and the class
 * holds no other state.
 */
package com.zalleto.smartpass.player.core.network

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.obbedex.bvott.playback.core.error.APIErrorCode
import com.obbedex.bvott.playback.core.error.PlaybackException
import com.zalleto.smartpass.player.core.common.BVOTTPlayerLog
import com.zalleto.smartpass.player.core.network.data.ApiErrorResponse
import com.zalleto.smartpass.player.core.network.data.ErrorResponse
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlin.coroutines.cancellation.CancellationException
import retrofit2.HttpException

/**
 * Runs an API call and rethrows any failure other than cancellation as a PlaybackException. The original throwable
 * survives only in the log and, for SystemError, as its string form.
 */
class PlaybackApiCaller(private val gson: Gson) {

    /**
     * On success, returns the call's value unchanged. Every failure except cancellation is logged
     * and mapped, never swallowed.
     */
    suspend fun <ResponseDataType> execute(function: suspend () -> ResponseDataType): ResponseDataType {
        return try {
            function()
        } catch (throwable: Throwable) {
            // Cancellation must pass through untouched so coroutine cancellation keeps working.
            // Otherwise it would fall to the else branch and become a SystemError.
            if (throwable is CancellationException) throw throwable
            val exception = when (throwable) {
                is HttpException -> {
                    // With no error body, errorResponse stays null. A body that is not valid JSON
                    // is replaced by one built from the HTTP status code and message.
                    val errorResponse = throwable.response()?.errorBody()?.let { body ->
                        try {
                            gson.fromJson(body.charStream(), ApiErrorResponse::class.java)
                        } catch (e: JsonSyntaxException) {
                            ApiErrorResponse(
                                error = ErrorResponse(
                                    code = throwable.code().toString(),
                                    message = throwable.message()
                                )
                            )
                        }
                    }
                    BVOTTPlayerLog.error(
                        TAG,
                        "HttpException code = ${throwable.code()}, message = ${throwable.message()}, errorResponse = $errorResponse"
                    )
                    // The server's code wins over the HTTP status. A 403 whose body holds code "X"
                    // looks up "X", while a 403 with no body looks up "403".
                    val errorCode = errorResponse?.error?.code ?: throwable.code().toString()
                    when (APIErrorCode.findByCode(errorCode)) {
                        APIErrorCode.IPRestrictionError -> PlaybackException.ApiError.IPRestrictionError
                        APIErrorCode.SimultaneousPlaybackError -> PlaybackException.ApiError.SimultaneousPlaybackError
                        APIErrorCode.AgeRestrictionError -> PlaybackException.ApiError.AgeRestrictionError
                        APIErrorCode.NoPermissionToPlayError -> PlaybackException.ApiError.NoPermissionToPlayError
                        APIErrorCode.AccessTokenExpiredOrInvalidError -> PlaybackException.ApiError.AccessTokenExpiredOrInvalidError
                        APIErrorCode.PlaybackTokenExpiredOrInvalidError -> PlaybackException.ApiError.PlaybackTokenExpiredOrInvalidError
                        APIErrorCode.CanNotFindVideoAndPlaylistError -> PlaybackException.ApiError.CanNotFindVideoAndPlaylistError
                        APIErrorCode.BadRequestError -> PlaybackException.ApiError.BadRequestError
                        APIErrorCode.InternalErrorError -> PlaybackException.ApiError.InternalErrorError
                        // Codes unknown to APIErrorCode keep their raw string in UndefinedError.
                        null -> PlaybackException.UndefinedError(errorCode)
                    }
                }
                is SocketTimeoutException -> {
                    // Only these two IOException subtypes become connectivity errors; any other
                    // IOException falls to SystemError.
                    BVOTTPlayerLog.error(TAG, "SocketTimeoutException = ${throwable.message}")
                    PlaybackException.ConnectivityError.TimeoutError
                }
                is UnknownHostException -> {
                    // 네트워크로 도달하지 못한 경우
                    BVOTTPlayerLog.error(TAG, "UnknownHostException = ${throwable.message}")
                    PlaybackException.ConnectivityError.NetworkError
                }
                else -> {
                    BVOTTPlayerLog.error(TAG, "Unknown error = ${throwable.message}")
                    // $throwable keeps the class name and message, for example
                    // "java.lang.IllegalStateException: msg".
                    PlaybackException.SystemError("$throwable")
                }
            }
            throw exception
        }
    }

    companion object {
        private const val TAG = "PlaybackApiCaller"
    }
}
