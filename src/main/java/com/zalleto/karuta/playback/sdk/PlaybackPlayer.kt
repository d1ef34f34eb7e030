/*
 * Player control: start a playlist, read metadata and status, or stop.
 */
package com.zalleto.karuta.playback.sdk

interface PlaybackPlayer {
    fun playTrack(playlistId: String, shuffle: Boolean, showMiniPlayer: Boolean, callbacks: PlaybackCallback) : PlaybackTask
    fun getMetadata() : PlaylistMetadata
    fun getStatus() : PlayStatus
    fun stop()
}
