/*
 * Turns a Retrofit Call into a cold Flow that emits one ApiResponse each time it is collected.
 * Each collection runs the call with the blocking execute() on the collecting thread and wraps the
 * result through ApiResponse.fromResponse. Any Exception from that path becomes an
 * ApiResponse.Error carrying a UniErrorEvent, so collectors receive such failures as values
 * instead of catching them. Cancelling the collecting coroutine cancels the underlying call.
 */
package com.normetor.player.playback.player.data.remote.network.adapter

import com.normetor.player.playback.internal.common.data.ApiResponse
import com.normetor.player.playback.player.common.event.error.BasicNetworkErrorType
import com.normetor.player.playback.player.common.event.error.ServerResponseErrorType
import com.normetor.player.playback.player.common.event.error.UniErrorEvent
import java.lang.reflect.Type
import java.net.ConnectException
import java.net.SocketTimeoutException
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.CallAdapter

internal class ApiResponseFlowCallAdapter<R>(val type: Type) :
    CallAdapter<R, Flow<ApiResponse<R>>> {

    /**
     * Retrofit uses this type, fixed at construction, to choose the body converter.
     */
    override fun responseType() = type

    override fun adapt(call: Call<R>): Flow<ApiResponse<R>> {
        return flow {
            val response = suspendCancellableCoroutine<ApiResponse<R>> {
                // Registered before execute() so that cancelling the job aborts a call that is
                // still blocked in flight.
                it.invokeOnCancellation { call.cancel() }
                try {
                    val response = call.execute()
                    // Exceptions thrown by fromResponse land in the catch below as well.
                    it.resume(ApiResponse.fromResponse(response), null)
                } catch (throwable: Exception) {
                    // IllegalStateException maps to a parse error; the three network exceptions
                    // get their own types. For example, SocketTimeoutException gives
                    // BasicNetworkError(SOCKET_TIMEOUT_ERROR), and an UnknownHostException falls
                    // through to NETWORK_ERROR.
                    var uniErrorEvent =  if (throwable is java.lang.IllegalStateException) {
                        UniErrorEvent.ServerResponseError(
                            ServerResponseErrorType.PARSE_ERROR()
                        )
                    } else if (throwable is ConnectException) {
                        UniErrorEvent.BasicNetworkError(
                            BasicNetworkErrorType.CONNECT_ERROR
                        )
                    } else if (throwable is SocketTimeoutException) {
                        UniErrorEvent.BasicNetworkError(
                            BasicNetworkErrorType.SOCKET_TIMEOUT_ERROR
                        )
                    } else if (throwable is SSLHandshakeException) {
                        UniErrorEvent.BasicNetworkError(
                            BasicNetworkErrorType.SSL_HANDSHAKE_ERROR
                        )
                    } else {
                        // other
                        UniErrorEvent.BasicNetworkError(
                            BasicNetworkErrorType.NETWORK_ERROR
                        )
                    }
                    it.resume(ApiResponse.Error(uniErrorEvent), null)
                }
            }
            emit(response)
        }
    }
}
