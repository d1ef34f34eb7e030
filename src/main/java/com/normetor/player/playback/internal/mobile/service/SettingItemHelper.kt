/*
 * Restores playback after a settings menu and resyncs the control-state manager with a player.
 */
package com.normetor.player.playback.internal.mobile.service

import com.normetor.player.playback.player.common.UniProvider
import com.normetor.player.playback.player.common.service.UniPlayerImpl

internal object SettingItemHelper {

    fun restorePlaybackAfterMenu(presenter: UniPresenterImpl, player: UniPlayerImpl) {
        val isEnded = player.playerModel.getPlaybackState() == UniProvider.PlaybackState.ENDED
        // Resumes only when playback has not ended and the flag is true; a null flag counts as not
        // playing.
        if (!isEnded && presenter.wasPlayingBeforeMenu == true) {
            player.resumePlayer()
        }
    }

    /** After a setting changed, the controls are brought up to date with the player. */
    fun refreshSettings(presenter: UniPresenterImpl, player: UniPlayerImpl) {
        // Setting the player first drops a seek state cached for another player.
        presenter.controlStateManager.player = player
        presenter.controlStateManager.refresh()
    }
}
