/*
 * Bridges a Retrofit Call callback to a suspended coroutine, resuming it either with the response
 * body or with an exception.
 */
package com.zalleto.karuta.playback.sdk

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CallEnqueueCallback<T : Any>(private val continuation: CancellableContinuation<T>) : Callback<T> {

    override fun onResponse(call: Call<T>, response: Response<T>) {
        try {
            // A null body, which Retrofit gives for non-2xx responses, throws NullPointerException
            // here, and the catch passes it to the continuation.
            val data = response.body()!!
            continuation.resume(data)
        } catch (e: Exception) {
            continuation.resumeWithException(e)
        }
    }

    override fun onFailure(call: Call<T>, t: Throwable) {
        continuation.resumeWithException(t)
    }

}
