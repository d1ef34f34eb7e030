package com.normetor.player.playback.internal.stb.controlstate

import com.normetor.player.playback.internal.stb.viewModel.BasePlaybackViewModel

/**
 * The state without a control panel; no view is focused.
 */
class WithoutPanelControlState : BaseControlState {

    /**
     * Leaving this state needs no cleanup.
     */
    override fun onExit() {}

    override fun onFocusChanged(focused: Boolean) {
        // No panel is shown, so focus is None whatever the focused flag says.
        val nextFocusedType = BasePlaybackViewModel.FocusedViewType.None
        playbackViewModel.onFocusedViewChanged(nextFocusedType)
    }

}
