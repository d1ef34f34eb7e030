/*
 * Control state for when some other view holds focus: it reports Other to the playback view model
 * on focus gain and None on loss.
 */
package com.normetor.player.playback.internal.stb.controlstate

import com.normetor.player.playback.internal.stb.viewModel.BasePlaybackViewModel

/**
 * The base state that [BasePlaybackViewModel.FocusedViewType] is other mode view.
 */
class NormalFocusedOtherControlState : BaseControlState {

    /**
     * Leaving this state needs no cleanup.
     */
    override fun onExit() {}

    override fun onFocusChanged(focused: Boolean) {
        val nextFocusedType = if (focused) BasePlaybackViewModel.FocusedViewType.Other else BasePlaybackViewModel.FocusedViewType.None
        playbackViewModel.onFocusedViewChanged(nextFocusedType)
    }

}
