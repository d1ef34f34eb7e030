/*
 * Control state for selected-version mode: each focus change reports None to the playback view
 * model, and leaving the state calls the view model's selected-version exit hook.
 */
package com.normetor.player.playback.internal.stb.controlstate

import com.normetor.player.playback.internal.stb.viewModel.BasePlaybackViewModel

/**
 * The base state that [BasePlaybackViewModel.FocusedViewType] is selected version mode view.
 */
class SelectedVersionControlState : BaseControlState {

    override fun onFocusChanged(focused: Boolean) {
        val nextFocusedType = if (focused) BasePlaybackViewModel.FocusedViewType.None else BasePlaybackViewModel.FocusedViewType.None
        playbackViewModel.onFocusedViewChanged(nextFocusedType)
    }

    override fun onExit() {
        // Exit is forwarded so the view model can react to leaving this mode.
        playbackViewModel.onSelectedVersionExit()
    }

}
