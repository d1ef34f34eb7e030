/*
 * An event named Play_SpP_music whose song, artist and playlist fields are passed to
 * NamedArrayEntry as a map keyed by parameter name.
 */
package com.zalleto.karuta.playback.sdk

import androidx.collection.arrayMapOf

/**
 * The map is built from the constructor values, so copy() also produces a matching map.
 */
data class PlaySppMusicEvent(
    val songId: String, val songName: String, val artistName: String, val artistId: String,
    val playlistName: String,   //プレイリスト名 null不可
    val playlistId: String  //プレイリストID null不可
) : NamedArrayEntry(16, "Play_SpP_music",
    arrayMapOf(
        "song_id" to songId,
        "song_name" to songName,
        "artist_id" to artistId,
        "artist_name" to artistName,
        "playlist_name" to playlistName,
        "playlist_id" to playlistId
    )
) {
    /**
     * Replaces the generated data class toString and lists the properties under the
     * GoogleAnalyticsPlaySppMusicEvent name instead of the class name.
     */
    override fun toString(): String =
        "GoogleAnalyticsPlaySppMusicEvent(songId=$songId, songName=$songName, artistName=$artistName, " +
            "artistId=$artistId, playlistName=$playlistName, playlistId=$playlistId)"
}
