/*
 * When run from a coroutine, this switches the view model to its without-panel control state.
 */
package com.normetor.player.playback.internal.stb.viewModel

class UpdateControlPanelVisibleDuration(private val model: BasePlaybackViewModel) {

    suspend fun run() {
        model.setControlState(model.withoutPanelControlState)
    }
}
