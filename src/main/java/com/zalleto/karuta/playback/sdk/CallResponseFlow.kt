/*
 * Enqueues the Retrofit call with a CallbackContinuation and suspends until that continuation is
 * resumed, then emits the single resulting value to the collector. Cancelling the waiting
 * coroutine runs CallCancelAction for the call.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call

class CallResponseFlow(
    private val call: Call<Any?>
) : suspend (FlowCollector<Any?>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>) {
        val response = suspendCancellableCoroutine<Any?> { continuation ->
            call.enqueue(CallbackContinuation(continuation))
            continuation.invokeOnCancellation(CallCancelAction(call))
        }
        collector.emit(response)
    }
}
