/*
 * Playlist id, name and cover URL, with a shared EMPTY instance whose three fields are all empty
 * strings.
 */
package com.zalleto.karuta.playback.sdk

data class PlaylistMetadata(val playlistId: String, val playlistName: String, val playlistCoverUrl: String) {
    companion object {
        val EMPTY=PlaylistMetadata(
            playlistId = "",
            playlistName = "",
            playlistCoverUrl = ""
        )
    }
}
