/*
 * Turns a Retrofit Call into a Flow emitting the raw Response, leaving status checks to the
 * collector.
 */
package com.normetor.player.playback.player.data.remote.network.adapter

import java.lang.reflect.Type
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Response

internal class ResponseFlowCallAdapter<R>(val type: Type) :
    CallAdapter<R, Flow<Response<R>>> {

    override fun responseType() = type

    override fun adapt(call: Call<R>): Flow<Response<R>> {
        return flow {
            val response = suspendCancellableCoroutine<Response<R>> {
                it.invokeOnCancellation { call.cancel() }
                try {
                    // Non-2xx responses resume normally, so collectors must check code()
                    // themselves; only exceptions thrown by execute() are rethrown.
                    it.resume(call.execute(), null)
                } catch (throwable: Exception) {
                    it.resumeWithException(throwable)
                }
            }
            emit(response)
        }
    }
}
