/*
 * Resumes a suspended PairEmitter.emit call: the resumed value is saved, a failure is rethrown by
 * getOrThrow, and emit is entered again with null and this object.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zalleto.karuta.playback.sdk

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

// emit() 挂起时保存的状态;恢复时记录结果并重新进入 emit()
internal class EmitContinuation3(
    private val emitter: PairEmitter,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result.getOrThrow()
        label = label or Int.MIN_VALUE
        return emitter.emit(null, this)
    }
}
