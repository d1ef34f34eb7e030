/*
 * Coroutine body that hands a two-int range to ViewCustomPlayerDetail.crossFadeBackground for the
 * captured detail view. create copies detail, start and end into a new instance and ignores the
 * scope, and invoke runs it straight away, returning Unit without suspending.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.ViewCustomPlayerDetail

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope

internal class ShowRangeLambda(
    private val detail: ViewCustomPlayerDetail,
    private val start: Int,
    private val end: Int,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<*>, Any?> {

    override fun invoke(p1: CoroutineScope, p2: Continuation<*>): Any? =
        (create(p1, p2) as ShowRangeLambda).invokeSuspend(Result.success(Unit))

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ShowRangeLambda(detail, start, end, completion as Continuation<Any?>)
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // The bounds are wrapped in start, end order; for example, start 3 and end 7 give [3, 7].
        val range = listOf(start, end)
        ViewCustomPlayerDetail.crossFadeBackground(detail, range)
        return Unit
    }
}
