/*
 * Turns a Retrofit Call into a Flow that emits only the converted body of a successful response.
 * Non-2xx responses become HttpException, and every Exception from execute() is rethrown into the
 * collector, so collectors must catch failures themselves.
 */
package com.normetor.player.playback.player.data.remote.network.adapter

import java.lang.reflect.Type
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.HttpException

internal class BodyFlowCallAdapter<R>(val type: Type) : CallAdapter<R, Flow<R>> {

    override fun responseType() = type

    override fun adapt(call: Call<R>): Flow<R> {
        return flow {
            val response = suspendCancellableCoroutine<R> {
                it.invokeOnCancellation { call.cancel() }
                try {
                    val response = call.execute()
                    if (response.isSuccessful) {
                        // A 2xx response with a null body throws NullPointerException here, which
                        // the catch passes on to the collector.
                        it.resume(response.body()!!, {})
                    } else {
                        it.resumeWithException(HttpException(response))
                    }
                } catch (throwable: Exception) {
                    it.resumeWithException(throwable)
                }
            }
            emit(response)
        }
    }
}
