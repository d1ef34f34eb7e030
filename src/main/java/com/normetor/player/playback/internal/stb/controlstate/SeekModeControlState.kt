/*
 * Control state for seek mode: focus gain reports SeekBar to the playback view model and focus
 * loss reports None.
 */
package com.normetor.player.playback.internal.stb.controlstate

import com.normetor.player.playback.internal.stb.viewModel.BasePlaybackViewModel

/**
 * The base state that [BasePlaybackViewModel.FocusedViewType] is seek mode view.
 */
class SeekModeControlState : BaseControlState {

    override fun onFocusChanged(focused: Boolean) {
        val nextFocusedType = if (focused) BasePlaybackViewModel.FocusedViewType.SeekBar else BasePlaybackViewModel.FocusedViewType.None
        playbackViewModel.onFocusedViewChanged(nextFocusedType)
    }

    /**
     * Leaving seek mode needs no cleanup in this state.
     */
    override fun onExit() {}
}
