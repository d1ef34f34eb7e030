package com.zalleto.karuta.playback.sdk

suspend fun PlaybackSessionController.releasePlayerCoroutine() {
    // When player is null, this returns without doing anything.
    player?.prepare()
}

/**
 * The skip-to-previous command of the media session: the current track starts again.
 */
class ReleasePlayerCoroutine(private val controller: PlaybackSessionController) : suspend () -> Unit {
    override suspend fun invoke() = controller.releasePlayerCoroutine()
}
