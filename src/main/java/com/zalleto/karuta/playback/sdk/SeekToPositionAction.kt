/*
 * Suspending action that seeks the session's player to positionMs; a null player is skipped.
 */
package com.zalleto.karuta.playback.sdk

class SeekToPositionAction(
    private val session: PlaybackSessionController,
    private val positionMs: Long,
) : suspend () -> Unit {
    override suspend operator fun invoke() {
        session.player?.seekTo(positionMs)
    }
}
