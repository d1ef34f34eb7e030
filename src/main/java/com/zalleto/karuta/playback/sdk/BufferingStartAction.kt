// SuspendLambda is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zalleto.karuta.playback.sdk

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

// Coroutine block that sets the current track and index, clears the metadata and reports Buffering.
internal class BufferingStartAction(
    val player: KarutaMediaPlayer,
    val source: TrackSource,
    val index: Int,
    completion: Continuation<Any?>,
) : SuspendLambda(2, completion),
    Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * Makes a fresh copy bound to completion; the scope value is dropped because the body does not
     * use it.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        BufferingStartAction(this.player, this.source, this.index, completion as Continuation<Any?>)

    override operator fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        (create(scope, completion) as BufferingStartAction).invokeSuspend(Result.Companion.success(Unit))

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Rethrows a failure it was resumed with, so none of the player updates below run.
        result.getOrThrow()
        // Track and index are set first and metadata is cleared before the status turns Buffering,
        // so once Buffering is set the player already holds the new track with no stale metadata.
        this.player.setCurrentTrack(this.source)
        this.player.setCurrentIndex(this.index)
        this.player.updateMetadata(null)
        this.player.setPlayerStatus(PlayerState.Buffering)
        return Unit
    }
}
