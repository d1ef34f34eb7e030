package com.zalleto.karuta.playback.sdk

suspend fun PlaybackSessionController.releasePlayerCoroutine() {
    // When mediaPlayer is null, this returns without doing anything.
    mediaPlayer?.prepare()
}
