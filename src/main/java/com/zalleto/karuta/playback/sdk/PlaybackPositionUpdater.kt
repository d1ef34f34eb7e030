/*
 * Starts or stops a position timer on the PlaybackUIManager depending on whether the player is in
 * the Play state, and updates the mini player's playing flag.
 */
package com.zalleto.karuta.playback.sdk

import android.view.View
import java.util.Timer

internal class PlaybackPositionUpdater(
    private val playbackView: PlaybackUIManager,
    private val suppressTimer: Boolean,
) {
    fun refreshPosition() {
        val isPlaying = playbackView.playerManager.player.value.getProgress() == PlaybackStatus.Play
        playbackView.miniPlayer?.setIsPlaying(isPlaying)
        if (isPlaying && !suppressTimer) {
            synchronized(playbackView) {
                // Checked under the manager's lock so concurrent starts create at most one timer,
                // and only while the mini player is visible.
                if (playbackView.timer == null && playbackView.miniPlayer?.visibility == View.VISIBLE) {
                    playbackView.timer = Timer("Position", false).apply {
                        // First tick runs at once, then every 1000 ms.
                        scheduleAtFixedRate(UpdateTimerTask(playbackView), 0L, 1000L)
                    }
                }
            }
        } else {
            playbackView.timer?.cancel()
            playbackView.timer = null
            playbackView.refreshOnResume()
        }
    }
}
