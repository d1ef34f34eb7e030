/*
 * Turns expansion of the player detail bottom sheet into an EXTEND_SONGLISTPANEL playback event,
 * tagged as coming from the UI and carrying the current play status.
 */
package com.zalleto.karuta.playback.sdk

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailActivity

class BottomSheetStateListener(
    private val activity: PlayerDetailActivity,
) : BottomSheetBehavior.BottomSheetCallback() {

    /**
     * Slide progress is ignored; only settled states are acted on.
     */
    override fun onSlide(bottomSheet: View, slideOffset: Float) = Unit

    override fun onStateChanged(bottomSheet: View, newState: Int) {
        // Any other state, including collapse, dispatches nothing.
        if (newState == BottomSheetBehavior.STATE_EXPANDED) {
            val viewModel = activity.viewModel
            viewModel.callbackManager.dispatchEvent(
                PlaybackEvent.EXTEND_SONGLISTPANEL,
                viewModel.playerManager.playStatus,
                BehaviorSource.UI,
                null
            )
        }
    }
}
