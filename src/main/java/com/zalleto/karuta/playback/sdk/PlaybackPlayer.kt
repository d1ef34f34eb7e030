package com.zalleto.karuta.playback.sdk

interface PlaybackPlayer {
    /**
     * Returns a task handle; the result arrives through the callback.
     */
    fun playTrack(trackId: String, autoplay: Boolean, skippable: Boolean, callback: PlaybackCallback) : PlaybackTask
    fun getMetadata() : PlaylistMetadata
    fun getStatus() : PlayStatus
    fun stop()
}
