/*
 * Tracks which control-panel state the mobile player view is in and switches between them. The
 * init, normal and error states are built once. The seek-mode state is built on demand for the
 * current player and cached until the player changes. Every switch goes through
 * updateViewControlState, which posts the work to a ControlStateHandler, hands the position to the
 * outgoing and incoming states, and then recomputes auto-hide for the panel.
 */
package com.normetor.player.playback.internal.mobile.service

import com.normetor.player.playback.cast.player.CaaS
import com.normetor.player.playback.internal.common.util.KKLog
import com.normetor.player.playback.internal.mobile.AutoHideControlPanelController
import com.normetor.player.playback.internal.mobile.controlstate.view.BaseControlState
import com.normetor.player.playback.internal.mobile.controlstate.view.ErrorControlState
import com.normetor.player.playback.internal.mobile.controlstate.view.InitControlState
import com.normetor.player.playback.internal.mobile.controlstate.view.NormalControlState
import com.normetor.player.playback.internal.mobile.controlstate.view.SeekModeControlState
import com.normetor.player.playback.internal.stb.controlstate.handler.ControlStateHandler
import com.normetor.player.playback.player.common.service.UniPlayerImpl
import com.normetor.player.playback.player.mobile.UniView

internal class ControlStateManager(
    internal val view: UniView,
    private val presenter: UniPresenterImpl,
    internal val autoHideController: AutoHideControlPanelController
) {

    companion object {

        private const val TAG = "ControlStateManager"
    }

    private val controlStateHandler = ControlStateHandler()

    val initControlState = InitControlState()

    val normalControlState = NormalControlState()

    val errorControlState = ErrorControlState(view = view)

    /**
     * Built lazily by getSeekModeControlState and cleared by the player setter.
     */
    private var seekModeControlState: SeekModeControlState? = null

    /**
     * Starts as the init state; only the posted action in updateViewControlState reassigns it.
     */
    internal var controlState: BaseControlState = initControlState

    var player: UniPlayerImpl? = null
        set(value) {
            // A cached seek-mode state holds the earlier player, so a new player drops it.
            if (value !== field) seekModeControlState = null
            field = value
        }

    fun updateViewControlState(viewControlState: BaseControlState, position: Long) {
        controlStateHandler.postAction {
            // Asking again for the state already in force only logs, so the seek callbacks and the
            // auto-hide update do not fire twice.
            val logMessage = if (controlState == viewControlState) {
                "Original view control state is same as new control state ${controlState.type.name}."
            } else {
                // The outgoing state hears the seek finish before the new one hears it start at
                // the same position, e.g. moving from normal to seek mode at 42000 calls
                // normal.onSeekFinished(42000) and then seekMode.onSeekStarted(42000).
                controlState.onSeekFinished(position)
                controlState = viewControlState
                controlState.onSeekStarted(position)
                updateAutoHideState()
                "viewControlState is going to: ${controlState.type.name}"
            }
            KKLog.log(TAG, logMessage)
        }
    }

    /** The player the controls act on (the presenter's). */
    val provider: UniPlayerImpl?
        get() = player

    fun updateState(viewControlState: BaseControlState, position: Long) =
        updateViewControlState(viewControlState, position)

    fun getReadyState(): BaseControlState = normalControlState

    fun getCurrentState(): BaseControlState = controlState

    /** The seek-mode state in force, or one for the current player. */
    fun getSeekModeControlState(): SeekModeControlState =
        controlState as? SeekModeControlState
            ?: seekModeControlState ?: SeekModeControlState(view, player, autoHideController).also { seekModeControlState = it }

    private fun stateFor(state: ControlState): BaseControlState = when (state) {
        ControlState.INIT -> initControlState
        ControlState.NORMAL -> normalControlState
        ControlState.SEEK_MODE -> getSeekModeControlState()
        ControlState.ERROR -> errorControlState
    }

    /**
     * Matches by name, so the state type enum and ControlState must share constant names.
     */
    fun isControlStateActive(state: ControlState): Boolean = controlState.type.name == state.name

    fun showControlState(state: ControlState) =
        updateViewControlState(stateFor(state), player?.playerModel?.player?.currentPosition ?: 0L)

    /** Recomputes the auto-hide setting for the state in force. */
    fun refresh() {
        controlStateHandler.postAction { updateAutoHideState() }
    }

    private fun updateAutoHideState() {
        // The normal state auto-hides only while the presenter's player is playing, and error and
        // seek mode never auto-hide; a missing player counts as not playing.
        val isAutoHideControlPanel = when (controlState) {
            is NormalControlState -> {
                presenter.player?.playerModel?.player?.isPlaying ?: false
            }

            is InitControlState -> {
                // In the init state the auto-hide controller is left untouched.
                return
            }

            else -> {
                false
            }
        }
        autoHideController.update(isAutoHideControlPanel, CaaS.hasCurrentItem())
    }
}
