/*
 * invoke makes a fresh instance for each call, stores both arguments in its fields and runs
 * invokeSuspend right away, which returns Pair(first, second) with no suspension point.
 */
package com.zalleto.karuta.playback.sdk

import kotlin.Unit
import kotlin.Pair
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

// Combines an Int and a Long into a Pair.
internal class IntLongPairBuilder(
    arity: Int, completion: Continuation<Any?>?,
) : SuspendLambda(arity, completion), Function3<Int, Long, Continuation<Any?>, Any?> {
    private var first: Int = 0
    private var second: Long = 0L
    override fun invoke(p1: Int, p2: Long, p3: Continuation<Any?>): Any? {
        // The new instance always gets arity 3, whatever arity this one was built with.
        val context = IntLongPairBuilder(3, p3)
        context.first = p1
        context.second = p2
        return context.invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? = Pair(first, second)
}
