// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zalleto.karuta.playback.sdk

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Coroutine block that stores the playback error and notifies each listener in its own coroutine.
internal class TrackLoadAction(
    val player: KarutaMediaPlayer,
    val selection: PlaybackException3,
    completion: Continuation<Any?>,
) : SuspendLambda(2, completion),
    Function2<CoroutineScope, Continuation<Unit>, Any?> {

    /**
     * Receives the CoroutineScope passed to create; invokeSuspend casts it back, so a run must
     * start through invoke or create, because a null here makes that cast throw.
     */
    var scope: Any? = null

    public override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        val action = TrackLoadAction(this.player, this.selection, completion as Continuation<Any?>)
        action.scope = value
        return action
    }

    public override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        (create(scope, completion) as TrackLoadAction).invokeSuspend(Result.success(Unit))

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        val scope = this.scope as CoroutineScope
        // The error is stored before any listener is launched, so listeners reading
        // player.playerError see this one.
        this.player.playerError = this.selection
        val selection = this.selection
        // Each listener gets its own child coroutine in scope, so one slow listener does not hold
        // up the others, and this body returns without waiting for them.
        for (listener in this.player.listeners) {
            scope.launch { PlayerErrorNotifier(listener, selection, this@TrackLoadAction.player).notifyPlayerError() }
        }
        return Unit
    }
}
