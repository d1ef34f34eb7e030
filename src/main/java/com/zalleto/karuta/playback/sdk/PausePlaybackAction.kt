/*
 * Pauses whichever player PlayerManager's player value holds at the moment the action is invoked.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.CoroutineScope

internal class PausePlaybackAction(private val playerHolder: PlayerManager) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        playerHolder.player.value.pause()
    }
}
