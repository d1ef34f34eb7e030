/*
 * Flow catch handler for the player detail view model. It logs the caught throwable's stack trace
 * under the PlayerDetailViewModel tag, then emits false downstream in place of the failed value.
 * invoke builds a fresh instance for each error, stores the collector and cause, and starts the
 * state machine kept in label.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.flow.FlowCollector

@Suppress("ThrowableNotThrown")
internal class PlayerDetailErrorHandler(
    private val model: PlayerDetailViewModel,
    completion: Continuation<Any?>?,
) : SuspendLambda(3, completion),
    Function3<FlowCollector<Any?>, Throwable, Continuation<Any?>, Any?> {
    /**
     * 0 means not started and 1 means the emit has been issued; any other value makes
     * invokeSuspend throw.
     */
    var label = 0
    private var collector: FlowCollector<Any?>? = null
    private var cause: Throwable? = null

    override fun invoke(
        collector: FlowCollector<Any?>,
        cause: Throwable,
        continuation: Continuation<Any?>
    ): Any? {
        val context = PlayerDetailErrorHandler(model, continuation)
        context.collector = collector
        context.cause = cause
        return context.invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (label) {
            0 -> {
                val flowCollector = collector!!
                val error = cause!!

                val message = "[Skip] Error: ${error.stackTraceToString()}"
                model.logger.error("PlayerDetailViewModel", message)

                val value = false
                // The collector reference is cleared before emitting, so this instance does not
                // hold it while suspended.
                collector = null
                label = 1
                // If emit suspends, COROUTINE_SUSPENDED is passed up and label 1 is the state this
                // instance resumes into.
                if (flowCollector.emit(value, this) === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
            }
            // Reached when a suspended emit resumes; nothing is left to do but return Unit.
            1 -> { /* Resume */ }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        return Unit
    }
}
