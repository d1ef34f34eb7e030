package com.zalleto.karuta.playback.sdk

suspend fun PlaybackSessionController.releasePlayerCoroutine() {
    // When player is null, this returns without doing anything.
    player?.prepare()
}
