/*
 * Analytics event that passes 16 and Show_player_detail to its base along with the playlist name
 * and ID as parameters; equality, hash and text use only those two fields.
 */
package com.zalleto.karuta.playback.sdk

import androidx.collection.arrayMapOf

internal class ShowPlayerDetailEvent(
    val playlistName: String,
    val playlistId: String,
) : NamedArrayEntry(
    16,
    "Show_player_detail",
    arrayMapOf(
        "playlist_name" to playlistName,
        "playlist_id" to playlistId
    )
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShowPlayerDetailEvent) return false
        if (playlistName != other.playlistName) return false
        if (playlistId != other.playlistId) return false
        return true
    }

    override fun hashCode(): Int {
        // The 31-multiplier combine matches equals, since both look only at the two strings.
        var result = playlistName.hashCode()
        result = result * 31 + playlistId.hashCode()
        return result
    }

    override fun toString(): String {
        return "GoogleAnalyticsShowPlayerDetailEvent(playlistName=$playlistName, playlistId=$playlistId)"
    }
}
