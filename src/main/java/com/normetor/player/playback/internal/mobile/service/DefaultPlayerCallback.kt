/*
 * Turns the player model's events into control updates on the mobile view and presenter. Errors
 * switch the presenter to the error control state and forward a dialog event. Playback state
 * changes pick the play, pause or replay button, the player control state type and the screen-on
 * flag. Position events refresh the progress bar and the live and time-shift controls. Most calls
 * read the presenter's player, so the live and button logic only has an effect once that player is
 * set.
 */
package com.normetor.player.playback.internal.mobile.service

import com.normetor.ottfs.player.BVPlayer
import com.normetor.ottfs.player.data.BVPlaybackState
import com.normetor.ottfs.player.ui.BVPlayerView
import com.normetor.player.playback.internal.common.service.ControlPanelVisibilityManager
import com.normetor.player.playback.internal.common.util.KeepScreenOnWrapper
import com.normetor.player.playback.internal.mobile.controlstate.PlayerControlStateType
import com.normetor.player.playback.internal.mobile.util.UIAutomationInfoHelper
import com.normetor.player.playback.player.common.UniContract
import com.normetor.player.playback.player.common.UniContract.View.ViewType
import com.normetor.player.playback.player.common.callback.DialogEventListener
import com.normetor.player.playback.player.common.data.Content
import com.normetor.player.playback.player.common.event.PaaSDialogEvent
import com.normetor.player.playback.player.common.event.error.UniErrorEvent
import com.normetor.player.playback.player.common.UniProvider
import com.normetor.player.playback.player.mobile.UniView
import com.lanretix.android.smartpass.R

internal class DefaultPlayerCallback(
    private val view: UniView,
    private val presenter: UniPresenterImpl,
    private val keepScreenOnWrapper: KeepScreenOnWrapper?,
    private val controlPanelVisibilityManager: ControlPanelVisibilityManager
) : UniContract.ModelCallback {

    /**
     * Receives the player's dialog events; UniView sets it together with the presenter's.
     */
    internal var dialogListener: DialogEventListener? = null

    /**
     * onError sends its dialog events to this listener; while it is null, no dialog event goes
     * out.
     */
    var dialogEventListener: DialogEventListener? = null

    override fun onError(errorEvent: UniErrorEvent) {
        // While the error state is active, later errors are dropped, so only the first one shows a
        // dialog until the state changes.
        if (presenter.isControlStateActive(ControlState.ERROR)) {
            return
        }

        presenter.showControlState(ControlState.ERROR)

        // Three quality-profile messages get their own dialog events, and any other message is
        // wrapped in a generic error dialog event.
        val paaSEvent = when (errorEvent.message) {
            "NO_SELECTED_QUALITY_PROFILE" ->
                PaaSDialogEvent.NoSelectedQualityEvent

            "SELECTED_QUALITY_PROFILE_TOO_HIGH" ->
                PaaSDialogEvent.SelectedQualityTooHighEvent

            "SELECTED_QUALITY_PROFILE_TOO_LOW" ->
                PaaSDialogEvent.SelectedQualityTooLowEvent

            else ->
                PaaSDialogEvent.ErrorDialogEvent(errorEvent)
        }

        dialogEventListener?.onDialogEvent(paaSEvent)
    }

    override fun onCompleted() {
        controlPanelVisibilityManager.updateVisibility(
            ViewType.MID_CONTROL_PANEL,
            true,
            presenter.player
        )
    }

    override fun onPlaybackStateChanged(playbackState: BVPlaybackState) {
        when (playbackState) {
            BVPlaybackState.ENDED -> handleEnded()
            BVPlaybackState.READY -> handleReady()
            // IDLE resets the type to INIT, and BUFFERING activates the panel and marks it READY;
            // ENDED and READY go through their handlers.
            BVPlaybackState.IDLE -> presenter.setPlayerControlState(PlayerControlStateType.INIT)
            BVPlaybackState.BUFFERING -> {
                view.setControlPanelActive(true)
                presenter.setPlayerControlState(PlayerControlStateType.READY)
            }
            else -> {}
        }
        // Expose the player status to UI automation through the content description
        when (playbackState) {
            BVPlaybackState.IDLE -> UIAutomationInfoHelper.PlayerStatus.INITIAL
            BVPlaybackState.READY -> UIAutomationInfoHelper.PlayerStatus.READY
            else -> null
        }?.value?.let {
            view.findViewById<BVPlayerView>(R.id.bv_player_view)?.contentDescription = it
        }
    }

    /**
     * Buffering drops the controls back to the init state, which handleReady later promotes to
     * normal.
     */
    override fun onBuffering() {
        presenter.run {
            showMidControlPanel()
            showControlState(ControlState.INIT)
        }
    }

    override fun onProgressUpdated(position: Long, bufferedPosition: Long, duration: Long, nearLive: Boolean) {
        view.updateProgress(position, bufferedPosition, duration, nearLive)
    }

    override fun onPositionChanged(position: Long) {
        // Without a player the progress bar and controls are not touched.
        presenter.player?.let { player ->
            val duration = player.getDuration()
            // The buffered position is read from the underlying player and falls back to 0.
            val bufferedPosition = presenter.player?.playerModel?.player?.bufferedPosition ?: 0L
            val nearLive = player.isNearLive()
            presenter.view.updateProgress(
                position, bufferedPosition, duration, nearLive
            )
            presenter.player?.let { currentPlayer ->
                presenter.view.controlPanel?.onControlsStateChanged(
                    currentPlayer.playerModel.player.isCurrentWindowLive,
                    currentPlayer.isTimeShiftEnabled()
                )
            }
        }
    }

    override fun onContentChanged(content: Content) {
        view.controlPanel?.bindContent(content)
    }

    override fun onPlayerReady(player: BVPlayer, playWhenReady: Boolean) {
        view.run {
            binding.bvPlayerView.setPlayer(player, playWhenReady)
            // Attach listeners run after the view holds the new player and before the panel
            // resets.
            playerAttachListener?.onPlayerAttached()
            controlPanel?.onPlaybackReset()
        }
        presenter.setPlayerControlState(PlayerControlStateType.INIT)
    }

    override fun onReleased() {
        presenter.showMidControlPanel()
        view.setAuxiliaryViewsVisible(false)
    }

    override fun onStopped() {
        presenter.run {
            showMidControlPanel()
            showControlState(ControlState.INIT)
        }
    }

    private fun handleReady() {
        // Only the init state is promoted to normal, so an active seek-mode or error state stays
        // in place when playback becomes ready.
        if (presenter.isControlStateActive(ControlState.INIT)) {
            presenter.showControlState(ControlState.NORMAL)
        }

        presenter.setPlayerControlState(PlayerControlStateType.READY)

        val isPlayerLive = presenter.player
            ?.playerModel?.player?.isCurrentWindowLive
            ?: false

        // The live flag is cached on the presenter, so control visibility changes only when
        // playback switches between live and non-live, e.g. from false to true, and not on every
        // READY.
        if (presenter.playerIsLive != isPlayerLive) {
            presenter.view.controlPanel?.onControlsVisibilityChanged(isPlayerLive)
            presenter.playerIsLive = isPlayerLive
        }

        presenter.player?.let { player ->
            presenter.view.controlPanel?.onControlsStateChanged(
                player.playerModel.player.isCurrentWindowLive,
                player.isTimeShiftEnabled()
            )
        }

        val isPlaying = presenter.player?.playerModel?.player?.isPlaying ?: false
        // Playing shows pause and keeps the screen on; ended shows replay; otherwise the panel
        // shows play and the screen-on flag is cleared.
        if (isPlaying) {
            controlPanelVisibilityManager.updateControlPanel(ViewType.PAUSE_BUTTON)
            keepScreenOnWrapper?.setKeepScreenOn(true)
        } else if (presenter.player?.playerModel?.getPlaybackState() == UniProvider.PlaybackState.ENDED) {
            presenter.view.setControlPanelVisible(true)
            controlPanelVisibilityManager.updateControlPanel(ViewType.REPLAY_BUTTON)
            view.setControlPanelActive(false)
            presenter.setPlayerControlState(PlayerControlStateType.READY)
        } else {
            presenter.view.setControlPanelVisible(true)
            controlPanelVisibilityManager.updateControlPanel(ViewType.PLAY_BUTTON)
            keepScreenOnWrapper?.setKeepScreenOn(false)
        }
        // Runs after every branch, so the panel always ends up inactive after READY.
        view.setControlPanelActive(false)
    }

    private fun handleEnded() {
        // Repeats the ended branch of handleReady: panel visible, replay button, panel inactive,
        // READY type.
        presenter.view.setControlPanelVisible(true)
        controlPanelVisibilityManager.updateControlPanel(ViewType.REPLAY_BUTTON)
        view.setControlPanelActive(false)
        presenter.setPlayerControlState(PlayerControlStateType.READY)
    }
}
