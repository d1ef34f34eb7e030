/*
 * Shows the mini player while the player's queue state is Ready or Buffering, hides it otherwise,
 * and logs the decision.
 */
package com.zalleto.karuta.playback.sdk

import android.view.View

class PlaybackViewVisibilityUpdater constructor(private val playbackUiManager: PlaybackUIManager) {

    suspend fun updateVisibility() {
        val state = playbackUiManager.playerManager.player.value.queue
        val isPlayingPlaylist: Boolean = if (
            state == PlayerState.Ready ||
            state == PlayerState.Buffering
        ) {
            true
        } else {
            false
        }

        (playbackUiManager.logger as KarutaLogger).debug(
            "PlaybackUIManager",
            "checkPlayerStatus: isPlayingPlaylist: $isPlayingPlaylist")
        // GONE is used rather than INVISIBLE, so the hidden mini player takes no layout space. A
        // null miniPlayer skips the update.
        playbackUiManager.miniPlayer?.visibility =
            if (isPlayingPlaylist) View.VISIBLE else View.GONE
    }
}
