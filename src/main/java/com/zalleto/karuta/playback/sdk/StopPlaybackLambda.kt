/*
 * Coroutine body that stops playback on a KarutaMediaPlayer. It clears the track-switch lock,
 * releases and drops the current player, and reports the Stop status.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.zalleto.karuta.playback.sdk

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope

internal class StopPlaybackLambda : SuspendLambda, Function2<CoroutineScope, Continuation<Any?>?, Any?> {

    private val player: KarutaMediaPlayer

    constructor(player: KarutaMediaPlayer, continuation: Continuation<Any?>?) : super(2, continuation) {
        this.player = player
    }

    override fun create(value: Any?, continuation: Continuation<*>): Continuation<Unit> {
        @Suppress("UNCHECKED_CAST")
        return StopPlaybackLambda(player, continuation as Continuation<Any?>)
    }

    override fun invoke(scope: CoroutineScope, continuation: Continuation<Any?>?): Any? {
        return StopPlaybackLambda(player, continuation).invokeSuspend(Result.success(Unit))
    }

    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        player.switchTrackLocked = false
        // The safe call makes this a no-op when no player exists. The reference is cleared only
        // after release, so the released instance is not kept.
        player.currentPlayer?.release()
        player.currentPlayer = null
        player.setPlaybackStatus(PlaybackStatus.Stop)
        return kotlin.Unit
    }
}
