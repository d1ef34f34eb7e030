/*
 * Applies a playing flag to the player detail screen. It sets the play button state and the
 * playlist adapter's flag, then refreshes every adapter row.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailActivity

class PlayButtonStateUpdater(
    private val activity: PlayerDetailActivity
) :
    suspend (Boolean) -> kotlin.Unit {
    override suspend operator fun invoke(playing: Boolean) {
        with(activity.binding) {
            playerDetailView.setPlayButtonState(playing)
            with(playerDetailView.playlistAdapter) {
                this.playing = playing
                notifyDataSetChanged()
            }
        }
    }
}
