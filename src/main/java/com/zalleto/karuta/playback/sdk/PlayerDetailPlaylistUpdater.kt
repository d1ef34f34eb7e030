/*
 * Copies the name and intro of a PlaylistMetadata2 onto the player detail view, which is reached
 * through the activity's view binding.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailActivity

class PlayerDetailPlaylistUpdater(
	private val activity: PlayerDetailActivity,
) : suspend (PlaylistMetadata2) -> Unit {
	override suspend fun invoke(playlist: PlaylistMetadata2) {
		val playerDetailView = activity.binding.playerDetailView
		playerDetailView.setPlaylistName(playlist.playlistName)
		playerDetailView.setPlaylistIntro(playlist.playlistIntro)
	}
}
