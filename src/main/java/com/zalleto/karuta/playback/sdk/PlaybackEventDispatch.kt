/*
 * Coroutine body that forwards one playback event, with its status, source and params, to a
 * PlaybackEventCallback. create copies all captured values into a new instance and ignores the
 * scope argument, and invoke runs it at once. invokeSuspend makes a single callback call and
 * returns Unit without suspending, so the callback runs in whichever coroutine invokes this
 * lambda.
 */
package com.zalleto.karuta.playback.sdk

import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope

internal class PlaybackEventDispatch(
    private val callback: PlaybackEventCallback,
    private val event: PlaybackEvent,
    private val status: PlayStatus,
    private val source: BehaviorSource,
    private val params: Map<String, Any?>,
    completion: Continuation<Any?>?,
) : SuspendLambda(2, completion), Function2<CoroutineScope, Continuation<*>, Any?> {
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return PlaybackEventDispatch(
            callback,
            event,
            status,
            source,
            params,
            completion as Continuation<Any?>
        )
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        callback.onPlaybackEvent(event, status, source, params)
        return Unit
    }

    override fun invoke(p1: CoroutineScope, p2: Continuation<*>): Any? {
        return (create(p1, p2) as PlaybackEventDispatch).invokeSuspend(Result.success(Unit))
    }
}
