package com.zalleto.karuta.playback.sdk

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * JSON keys come from SerializedName, so renaming a property leaves the wire format unchanged;
 * forPlayerTrack reads "shuffledTracks".
 */
data class Playlist(
    @SerializedName("playlistId") val playlistId: String,
    @SerializedName("playlistName") val playlistName: String,
    @SerializedName("playlistDescription") val playlistDescription: String,
    @SerializedName("playlistCover") val playlistCover: String,
    @SerializedName("isFavorite") val isFavorite: Boolean,
    @SerializedName("tracks") val tracks: List<TrackSource>,
    @SerializedName("shuffledTracks") val forPlayerTrack: List<TrackSource>,
    @SerializedName("ctaUrl") val ctaUrl: String
) : Serializable {
    companion object {
        /**
         * Placeholder with blank strings, no tracks and not favorited.
         */
        val EMPTY = Playlist(
            playlistId = "",
            playlistName = "",
            playlistDescription = "",
            playlistCover = "",
            isFavorite = false,
            tracks = emptyList(),
            forPlayerTrack = emptyList(),
            ctaUrl = ""
        )
    }
}
