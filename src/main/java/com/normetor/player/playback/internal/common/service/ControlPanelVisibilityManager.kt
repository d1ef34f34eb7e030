/*
 * Decides which playback control views are shown and tells the control panel which view type was
 * picked. updateVisibility works out a visibility for one view type and passes it to the view's
 * setViewVisibility. For play, pause, previous and next the result comes from the player's state,
 * and for every other type it uses the caller's flag.
 */
package com.normetor.player.playback.internal.common.service

import com.normetor.player.playback.player.common.UniContract
import com.normetor.player.playback.player.common.service.UniPlayerImpl
import com.normetor.player.playback.player.mobile.UniView

internal class ControlPanelVisibilityManager(private val view: UniView) {

    private val viewTypes = listOf(
        UniContract.View.ViewType.PLAY_BUTTON,
        UniContract.View.ViewType.PAUSE_BUTTON,
        UniContract.View.ViewType.REWIND_BUTTON,
        UniContract.View.ViewType.FAST_FORWARD_BUTTON,
        UniContract.View.ViewType.PREVIOUS_BUTTON,
        UniContract.View.ViewType.NEXT_BUTTON,
        UniContract.View.ViewType.BOTTOM_CONTROLLER_BAR,
        UniContract.View.ViewType.BACK_BUTTON,
        UniContract.View.ViewType.BOTTOM_INFO_CONTAINER,
        UniContract.View.ViewType.LIVE_BUTTON
    )

    fun updateControlPanel(viewType: UniContract.View.ViewType) {

        // Nothing is forwarded when the view has no control panel.
        view.controlPanel?.onViewTypeSelected(viewType)
        when (viewType) {
            else -> Unit
        }
    }

    fun updateVisibility(viewType: UniContract.View.ViewType, isVisible: Boolean, playerImpl: UniPlayerImpl?) {
        // The caller's isVisible is ignored for the four types listed; for example, PLAY_BUTTON
        // with a null playerImpl stays hidden even when isVisible is true.
        val visibility: Boolean = when (viewType) {
            // Shown only when a player exists and is not playing, which is the opposite of the
            // pause button.
            UniContract.View.ViewType.PLAY_BUTTON -> (playerImpl != null) && (!playerImpl.playerModel.player.isPlaying)

            UniContract.View.ViewType.PAUSE_BUTTON -> playerImpl?.playerModel?.player?.isPlaying ?: false

            // Both navigation buttons default to hidden when there is no player or no playback
            // manager.
            UniContract.View.ViewType.PREVIOUS_BUTTON -> playerImpl?.playbackManager?.hasPrevious() ?: false

            UniContract.View.ViewType.NEXT_BUTTON -> playerImpl?.playbackManager?.hasNext() ?: false

            else -> isVisible
        }

        view.setViewVisibility(viewType, visibility)
    }
}
