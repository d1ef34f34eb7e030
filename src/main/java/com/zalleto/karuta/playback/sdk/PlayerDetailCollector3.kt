/*
 * Coroutine body that collects a one-element flow of the view model's settings.enabled value into
 * a PlayerDetailCollector, with a PlayerDetailErrorLogger catching upstream errors. It works as a
 * two-state machine: the first run builds and starts the collection, and if that suspends, a later
 * resume lands in state 1, which only rethrows a failure from the collection.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOf

internal class PlayerDetailCollector3(
    private val viewModel: PlayerDetailViewModel,
    continuation: Continuation<Any?>?
) : SuspendLambda(2, continuation), Function2<CoroutineScope, Continuation<Any?>?, Any?> {

    // 0 before the collection starts, 1 once it has been started
    private var label = 0

    override fun create(value: Any?, continuation: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return PlayerDetailCollector3(viewModel, continuation as Continuation<Any?>)
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<Any?>?): Any? {
        return PlayerDetailCollector3(viewModel, p2).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                result.getOrThrow()

                val flow1 = flowOf(viewModel.settings.enabled)
                val collector = PlayerDetailCollector(viewModel)
                val caught = flow1.catch(PlayerDetailErrorLogger(viewModel, null))
                // label moves to 1 before collection starts, so that when a suspended collection
                // resumes this method it takes the finishing branch instead of building the flow
                // again.
                label = 1
                val collect: suspend () -> Unit = { caught.collect(collector) }
                // If collection finishes without suspending, control falls through and returns
                // Unit directly.
                if (collect.startCoroutineUninterceptedOrReturn(this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            1 -> result.getOrThrow()
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return kotlin.Unit
    }
}
