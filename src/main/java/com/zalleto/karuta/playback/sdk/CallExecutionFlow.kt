/*
 * Runs a clone of the Retrofit call asynchronously, suspends until CallEnqueueCallback resumes the
 * coroutine, then emits the result.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call

/**
 * Retrofit Call을 복제하여 비동기로 실행하고 그 결과를 emit 합니다.
 */
suspend fun <R : Any> FlowCollector<R>.callExecutionFlow(call: Call<R>){
    // Cloning leaves the given Call unexecuted, since each Retrofit Call runs only once.
    val result = suspendCancellableCoroutine<R> { continuation ->
        val clone = call.clone()

        clone.enqueue(CallEnqueueCallback(continuation))

        // On cancellation, the clone is handed to CancelCallLambda.
        continuation.invokeOnCancellation(CancelCallLambda(clone))
    }

    this.emit(result)
}
