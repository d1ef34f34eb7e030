/*
 * Control state for recommendation mode: focus gain reports Recommendation to the playback view
 * model, focus loss reports None, and exit is forwarded.
 */
package com.normetor.player.playback.internal.stb.controlstate

import com.normetor.player.playback.internal.stb.viewModel.BasePlaybackViewModel

/**
 * Only the recommendation view has focus.
 */
class RecommendModeControlState : BaseControlState {

    override fun onFocusChanged(focused: Boolean) {
        val nextFocusedType = if (focused) BasePlaybackViewModel.FocusedViewType.Recommendation else BasePlaybackViewModel.FocusedViewType.None
        playbackViewModel.onFocusedViewChanged(nextFocusedType)
    }

    override fun onExit() {
        // The exit is passed to the view model's recommendation-mode exit hook, unlike the empty
        // exits of the other focus states.
        playbackViewModel.onRecommendModeExit()
    }

}
