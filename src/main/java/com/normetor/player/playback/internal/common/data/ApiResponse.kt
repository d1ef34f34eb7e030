/*
 * Turns a Retrofit Response into one of three outcomes: Success holding the body, NullSuccess when
 * a successful reply has no body, or Error wrapping a UniErrorEvent. For failures, the HTTP status
 * is offset into a 20000-based code, grouped by thousand and mapped to a ServerResponseErrorType.
 * The parsed error body supplies the code used for groups that match no known type.
 */
package com.normetor.player.playback.internal.common.data

import android.util.Log
import com.normetor.player.playback.internal.common.api.data.response.ErrorResponse
import com.normetor.player.playback.internal.common.util.JsonUtil
import com.normetor.player.playback.player.common.event.error.ServerResponseErrorType
import com.normetor.player.playback.player.common.event.error.UniErrorEvent
import com.google.gson.JsonSyntaxException
import retrofit2.Response

/**
 * Result of a Retrofit call: data, an empty success or an error event.
 */
internal sealed class ApiResponse<T> {
    data class Success<T>(val data: T) : ApiResponse<T>()
    data class Error<T>(val errorEvent: UniErrorEvent) : ApiResponse<T>()
    class NullSuccess<T> : ApiResponse<T>()

    companion object {
        fun <T> fromResponse(response: Response<T>): ApiResponse<T> {
            return if (response.isSuccessful) {
                response.body()?.let { body ->
                    ApiResponse.Success(body)
                } ?: NullSuccess()
            } else {
                val httpCode = response.code()
                val msg = response.message()
                // The error body is read as a string and then parsed as ErrorResponse; malformed
                // JSON is logged together with the raw body and yields null instead of throwing.
                val errorBody = response.errorBody()!!.string()
                val errorResponse: ErrorResponse? = try {
                    JsonUtil.gson.fromJson(errorBody, ErrorResponse::class.java)
                } catch (e: JsonSyntaxException) {
                    Log.e("JsonUtil", "$e, response: $errorBody")
                    null
                }
                // The HTTP status is shifted by 20000, so 403 becomes 20403.
                val code = if (httpCode != 200) {
                    20000 + httpCode
                } else {
                    errorResponse!!.code
                }

                val reason = msg.ifEmpty { "UNKNOWN_REASON" }
                // codes above 20000 are grouped by their thousand
                val errorGroup = if (code > 20000) code / 1000 * 1000 else code
                // Example: 20403 groups to 20000 and becomes LICENSE_ERROR(20403, reason), where
                // reason is the HTTP message, or UNKNOWN_REASON when that message is empty.
                val serverResponseErrorType = when (errorGroup) {
                    1 -> ServerResponseErrorType.PARSE_ERROR()
                    20000 -> ServerResponseErrorType.LICENSE_ERROR(code, reason)
                    else -> ServerResponseErrorType.UNKNOWN_ERROR()
                }
                // Unknown groups are rebuilt with the code taken from the parsed error body rather
                // than the HTTP-derived code.
                val errorEvent = if (serverResponseErrorType is ServerResponseErrorType.UNKNOWN_ERROR) {
                    UniErrorEvent.ServerResponseError(ServerResponseErrorType.UNKNOWN_ERROR(errorResponse!!.code))
                } else {
                    UniErrorEvent.ServerResponseError(serverResponseErrorType)
                }

                ApiResponse.Error(errorEvent)
            }
        }
    }
}
