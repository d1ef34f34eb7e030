package com.zalleto.karuta.playback.sdk

class SeekToPositionAction(
    private val session: PlaybackSessionController,
    private val positionMs: Long,
) {
    /**
     * Does nothing while the session has no player.
     */
    operator fun invoke() {
        session.player?.seekTo(positionMs)
    }
}
