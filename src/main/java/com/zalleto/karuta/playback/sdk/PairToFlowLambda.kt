/*
 * Suspend function that turns a pair into a flow. When the pair's second value is true, it starts
 * from the id read from the local store of the source's repository and passes it through four
 * further flow stages. Otherwise it emits only the pair's first value. create and invoke each
 * build a fresh instance carrying the input, and invoke runs the body at once.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zalleto.karuta.playback.sdk

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.flow.FlowKt
import kotlinx.coroutines.flow.flowOf

internal class PairToFlowLambda(
    private val source: PlaylistFetcher,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<Pair<*, *>, Continuation<Any?>?, Any?> {

    private var input: Any? = null

    override fun create(value: Any?, continuation: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        val lambda = PairToFlowLambda(source, continuation as Continuation<Any?>)
        lambda.input = value
        return lambda
    }

    override fun invoke(p1: Pair<*, *>, p2: Continuation<Any?>?): Any? {
        val lambda = PairToFlowLambda(source, p2)
        lambda.input = p1
        return lambda.invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()

        // Throws ClassCastException if the input is not a Pair or if its second value is not a
        // Boolean.
        val (firstVal, secondVal) = input as Pair<*, *>
        val useLocal = secondVal as Boolean

        if (useLocal) {
            val repository = source.loginRepository as PlaylistRepository
            val playlistFlow = repository.localDataSource.store.readId()
            val flow1 = flowOf(playlistFlow)
            val flow2 = FlowKt.s(SidRequest(true, repository, null), flow1)
            val flow3 = FlowKt.s(LicenseFlowLambda(repository, null), flow2)
            val flow4 = FlowKt.s(PlayerSourceFlowBuilder(repository, null), flow3)
            return FlowKt.s(EmptyFlowLambda(2, null), flow4)
        }

        return flowOf(firstVal)
    }
}
