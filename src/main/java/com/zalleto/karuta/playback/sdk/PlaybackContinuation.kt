// ContinuationImpl is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zalleto.karuta.playback.sdk

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * Continuation that hands control back to owner.process each time it is resumed.
 */
internal class PlaybackContinuation(
    val owner: DebugLogWriter,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var items: List<*>? = null
    var result: Any? = null
    var label: Int = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failure is rethrown here, and a success value is kept in result.
        this.result = result.getOrThrow()
        // Sets the sign bit while keeping the low bits of label before process is re-entered.
        this.label = this.label or Int.MIN_VALUE
        return this.owner.process(null, this)
    }
}
