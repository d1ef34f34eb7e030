/*
 * Dispatches clicks on the player detail screen by clickAction: toggling the bottom sheet,
 * starting a playback update job, play or pause, closing the player, folding to the mini player,
 * opening the current item's call-to-action link, or reloading songs. Each branch reads the
 * activity's viewModel and its playerManager at click time instead of holding them. Branches 0, 1
 * and 3 do nothing when the clicked view is disabled. The update branch and the resume path both
 * show the playlist-not-available dialog instead when the network is down and the player holds an
 * error.
 */
package app.util

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zalleto.karuta.playback.sdk.BehaviorSource
import com.zalleto.karuta.playback.sdk.PlaybackEventHelper
import com.zalleto.karuta.playback.sdk.ResultInstanceHolder
import com.zalleto.karuta.playback.sdk.ShowPlaylistNotAvailableDialog
import com.zalleto.karuta.playback.sdk.GoogleAnalyticsClickCallToActionEvent
import com.zalleto.karuta.playback.sdk.OpenLinkAction
import com.zalleto.karuta.playback.sdk.PausePlaybackAction
import com.zalleto.karuta.playback.sdk.PlaybackEvent
import com.zalleto.karuta.playback.sdk.PlaybackStatus
import com.zalleto.karuta.playback.sdk.PlayerDetailFlowCollector
import com.zalleto.karuta.playback.sdk.PlayerState
import com.zalleto.karuta.playback.sdk.reloadSongsCoroutine
import com.zalleto.karuta.playback.sdk.ResumePlaybackAction
import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailActivity

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlayerDetailClickListener(@JvmField val activity: PlayerDetailActivity, @JvmField val clickAction: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (clickAction) {
            0 -> {
                // Toggle the bottom sheet between collapsed and expanded
                if (view.isEnabled) {
                    val behavior = activity.bottomSheetBehavior
                    // States other than collapsed and expanded, such as dragging, settling or
                    // hidden, leave the sheet as it is.
                    when (behavior.state) {
                        BottomSheetBehavior.STATE_COLLAPSED -> {
                            behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                        BottomSheetBehavior.STATE_EXPANDED -> {
                            behavior.state = BottomSheetBehavior.STATE_COLLAPSED
                        }
                    }
                }
            }
            1 -> {
                if (view.isEnabled) {
                    val viewModel = activity.viewModel
                    val playerManager = viewModel.playerManager
                    if (!viewModel.networkStateManager.isNetworkAvailable() && playerManager.playerError2 != null) {
                        viewModel.handleEvent(ShowPlaylistNotAvailableDialog)
                    } else {
                        // Only one update job runs at a time: a new one starts only when none has
                        // been launched yet or the previous one is no longer active.
                        val job = viewModel.updateJob
                        if (job == null || !job.isActive) {
                            val state = playerManager.player.value.getQueue()
                            // Any other queue state, including null, skips the update entirely.
                            if (state != null && (state == PlayerState.Ready || state == PlayerState.Buffering)) {
                                // The play status is captured at click time, so the collector
                                // works with the status as it was when the user tapped.
                                val status = playerManager.playStatus
                                viewModel.updateJob = viewModel.viewModelScope.launch {
                                    PlayerDetailFlowCollector(viewModel, status).invoke()
                                }
                            }
                        }
                    }
                }
            }
            2 -> {
                val viewModel = activity.viewModel
                val progress = viewModel.playerManager.player.value.getProgress()
                val eventCallbackManager = viewModel.callbackManager
                val playerManager = viewModel.playerManager
                // Pausing never checks the network; only the resume path does, so a paused player
                // with an error and no connection shows the dialog rather than resuming.
                if (progress == PlaybackStatus.Play) {
                    with(PlaybackEventHelper) { eventCallbackManager.trackPauseEvent(false, playerManager.playStatus, BehaviorSource.UI) }
                    // The pause is tracked before it is launched, so the recorded status is the
                    // one from before the pause takes effect.
                    playerManager.launch(Dispatchers.Main) { PausePlaybackAction(playerManager).invoke(this) }
                } else if (!viewModel.networkStateManager.isNetworkAvailable() && playerManager.playerError2 != null) {
                    viewModel.handleEvent(ShowPlaylistNotAvailableDialog)
                } else {
                    with(PlaybackEventHelper) { eventCallbackManager.trackPlayEvent(false, playerManager.playStatus, BehaviorSource.UI) }
                    playerManager.launch(Dispatchers.Main) { ResumePlaybackAction(playerManager).invoke() }
                }
            }
            3 -> {
                if (view.isEnabled) {
                    val viewModel = activity.viewModel
                    val playerManager = viewModel.playerManager
                    viewModel.callbackManager.dispatchEvent(
                        PlaybackEvent.CLOSE_PLAYER,
                        playerManager.playStatus,
                        BehaviorSource.UI,
                        null
                    )
                    // The close event is dispatched before closePlayer, so it carries the play
                    // status from before the player closed.
                    playerManager.closePlayer()
                    // Closing and folding both reset playlistState to the same shared
                    // ResultInstanceHolder instance.
                    viewModel.playlistState.value = ResultInstanceHolder.instance
                }
            }
            4 -> {
                val viewModel = activity.viewModel
                viewModel.callbackManager.dispatchEvent(
                    PlaybackEvent.FOLD_TO_MINIPLAYER,
                    viewModel.playerManager.playStatus,
                    BehaviorSource.UI,
                    null
                )
                viewModel.playlistState.value = ResultInstanceHolder.instance
            }
            5 -> {
                val viewModel = activity.viewModel
                // The link is opened first and the analytics event sent afterwards, both using the
                // current item's ctaUrl.
                viewModel.handleEvent(OpenLinkAction(viewModel.currentItem.ctaUrl))
                viewModel.dataTrackerManager.dispatch(
                    GoogleAnalyticsClickCallToActionEvent(
                        "song list",
                        viewModel.currentItem.ctaUrl
                    )
                )
            }
            else -> {
                val viewModel = activity.viewModel
                // Reloading runs on the IO dispatcher inside viewModelScope, so it is cancelled if
                // the view model is cleared.
                viewModel.viewModelScope.launch(Dispatchers.IO) { reloadSongsCoroutine(viewModel) }
            }
        }
    }
}
