/*
 * Holds a playlist's name and intro. toString prints both under the label PlaylistMetadata.
 */
package com.zalleto.karuta.playback.sdk

data class PlaylistMetadata2(
	val playlistName: String,
	val playlistIntro: String,
) {
	override fun toString(): String = buildString {
		append("PlaylistMetadata(name=").append(playlistName).append(", intro=")
			.append(playlistIntro).append(")")
	}
}
