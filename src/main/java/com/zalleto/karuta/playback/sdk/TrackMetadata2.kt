/*
 * Holds track display metadata; toString is overridden to print the name TrackMetadata rather than
 * TrackMetadata2.
 */
package com.zalleto.karuta.playback.sdk

data class TrackMetadata2(
    val cover: String,
    val artist: String,
    val songName: String,
    val album: String
) : BaseRepository() {
    override fun toString(): String =
        "TrackMetadata(cover=$cover, artist=$artist, songName=$songName, album=$album)"
}
