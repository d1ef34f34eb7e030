/*
 * Picks the next control state from the view model's current one. A recommend-mode state is set
 * again to recommendModeControlState, and a without-panel state moves to the normal focused
 * play/pause panel state.
 */
package com.normetor.player.playback.internal.stb.viewModel

import com.normetor.player.playback.internal.stb.controlstate.RecommendModeControlState
import com.normetor.player.playback.internal.stb.controlstate.WithoutPanelControlState

class UseCaseCompleteAction(private val model: BasePlaybackViewModel) {

    suspend fun run() {
        // Any other current state matches neither branch and stays unchanged. currentControlState
        // is read again for each branch that is checked.
        when {
            model.currentControlState() is RecommendModeControlState -> {
                model.setControlState(model.recommendModeControlState)
            }
            model.currentControlState() is WithoutPanelControlState -> {
                model.setControlState(model.normalFocusedPlayPausePanelControlState)
            }
        }
    }
}
