/*
 * On resume, keeps the value in result and re-enters owner.emit with a null value, passing itself
 * as the continuation.
 */
package com.zalleto.karuta.playback.sdk

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// Resumes PlaylistMappingCollector.emit after it has suspended.
internal class SdEmitContinuation(
    private val owner: PlaylistMappingCollector,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed result is rethrown by getOrThrow here, so emit is called again only after a
        // successful resume.
        this.result = result.getOrThrow()
        label = label or Int.MIN_VALUE
        return owner.emit(null, this)
    }
}
