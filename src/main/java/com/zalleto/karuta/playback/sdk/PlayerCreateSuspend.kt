package com.zalleto.karuta.playback.sdk

/**
 * Makes a player for track current, reusing the preloaded nextPlayer when its source id matches,
 * and releases the old ones.
 */
suspend fun KarutaMediaPlayer.createPlayer(track: TrackSource): PlayerController {
    val m = nextPlayer?.takeIf {
        it.getMediaSource()?.id == track.id
    } ?: track.run<TrackSource, PlayerController> {
        if (source.drmConfig is DrmKey) {
            DrmPlayback(context)
        } else {
            ExoPlaybackController(context)
        }
    }
    currentPlayer?.also { it.removeListener(playerListener) }?.release()
    currentPlayer = m
    // The identity check keeps a reused nextPlayer from being released as it becomes current.
    nextPlayer?.takeIf { it !== m }?.release()
    nextPlayer = null
    return m.also { it.addListener(playerListener) }
}
