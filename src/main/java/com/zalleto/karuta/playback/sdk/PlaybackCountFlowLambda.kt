/*
 * Suspend function that ignores its Unit input and returns a single-value flow holding the count
 * read from the skip repository's store at the moment it runs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zalleto.karuta.playback.sdk

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.flow.flowOf

internal class PlaybackCountFlowLambda(
    private val session: PlayerSkipFlows,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Unit, Continuation<Any?>?, Any?> {

    /**
     * create ignores its value argument, because the Unit input carries nothing. invoke likewise
     * builds a new instance and runs its body immediately.
     */
    override fun create(value: Any?, continuation: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return PlaybackCountFlowLambda(session, continuation as Continuation<Any?>)
    }

    override fun invoke(p1: Unit, p2: Continuation<Any?>?): Any? {
        return PlaybackCountFlowLambda(session, p2).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()

        val count = session.playerSkipRepository.dataSource.store.readCount()
        return flowOf(count)
    }
}
