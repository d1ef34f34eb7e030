/*
 * Resumes a suspended reportMeteringLog call by saving the resumed value and calling
 * reportMeteringLog again with this same object, so the values kept in its fields carry over
 * between the two calls.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zalleto.karuta.playback.sdk

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

internal class CryptoContinuation(
    private val repository: MeteringLogRepositoryImpl,
    completion: Continuation<Any?>?,
) : ContinuationImpl(completion) {
    var offset: Long = 0
    var cursor: MeteringLogRepositoryImpl? = null
    var items: List<Any?>? = null
    var result: Any? = null
    var label = 0

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // getOrThrow rethrows a failed resumption here, so reportMeteringLog is only re-entered
        // with a success value.
        this.result = result.getOrThrow()
        label = label or Int.MIN_VALUE
        return repository.reportMeteringLog(this)
    }

}
