/*
 * Continuation for TaggedFlowCollector.emit: when resumed, it stores the result, sets the top bit
 * of flags and calls emit again with itself as the continuation.
 */
package com.zalleto.karuta.playback.sdk

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class TaggedFlowEmitContinuation(
    private val flow: TaggedFlowCollector,
    continuation: Continuation<Any?>?,
) : ContinuationImpl(continuation) {
    var result: Any? = null
    var flags: Int = 0

    override fun invokeSuspend(result: Any?): Any? {
        this.result = result
        flags = flags or Int.MIN_VALUE
        return flow.emit(null, this)
    }
}
