/*
 * Calls next() on the host's player, and does nothing while the player is null.
 */
package com.zalleto.karuta.playback.sdk

class PlayerNextAction2(
    private val host: PlaybackSessionController
) : suspend () -> Unit {
    override suspend fun invoke() {
        host.player?.next()
    }
}
