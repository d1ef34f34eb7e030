/*
 * Track details together with their playlist. Every field has a default: duration -1L, the rest
 * empty or false. EMPTY holds all the defaults.
 */
package com.zalleto.karuta.playback.sdk

data class TrackMetadata(
    val playlistId: String = "",
    val playlistName: String = "",
    val isFavoritePlaylist: Boolean = false,
    val trackId: String = "",
    val trackName: String = "",
    val duration: Long = -1L,
    val trackCoverUrl: String = ""
) {
    companion object {
        val EMPTY = TrackMetadata()
    }
}
