package app.util

import android.view.View

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zalleto.karuta.playback.sdk.BehaviorSource
import com.zalleto.karuta.playback.sdk.DismissPlayerDetail
import com.zalleto.karuta.playback.sdk.GoogleAnalyticsClickCallToActionEvent
import com.zalleto.karuta.playback.sdk.OfflineRetryClick
import com.zalleto.karuta.playback.sdk.OpenLinkAction
import com.zalleto.karuta.playback.sdk.PausePlaybackAction
import com.zalleto.karuta.playback.sdk.PlaybackEvent
import com.zalleto.karuta.playback.sdk.PlaybackStatus
import com.zalleto.karuta.playback.sdk.PlayerDetailFlowCollector
import com.zalleto.karuta.playback.sdk.PlayerState
import com.zalleto.karuta.playback.sdk.ReloadSongsCoroutine
import com.zalleto.karuta.playback.sdk.ResumePlaybackAction
import com.zalleto.karuta.playback.sdk.trackPause
import com.zalleto.karuta.playback.sdk.trackResume
import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailActivity

import androidx.lifecycle.viewModelScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * One listener for several controls; clickAction picks the behavior, and any value above 5 reloads
 * songs.
 */
class PlayerDetailClickListener(@JvmField val activity: PlayerDetailActivity, @JvmField val clickAction: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (clickAction) {
            0 -> {
                // Toggle the bottom sheet between collapsed and expanded
                if (view.isEnabled) {
                    val behavior = activity.bottomSheetBehavior
                    // Dragging, settling or hidden states are left unchanged, so a tap during an
                    // animation does nothing.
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
                    // When offline with a player error, the tap becomes a retry instead of
                    // starting a collector.
                    if (!viewModel.networkChecker.isOnline() && playerManager.getPlayerError2() != null) {
                        viewModel.handleEvent(OfflineRetryClick)
                    } else {
                        val job = viewModel.updateJob
                        // A new collector starts only when no earlier update job is active, so
                        // repeated taps do not stack jobs.
                        if (job == null || !job.isActive) {
                            val state = playerManager.player.value.playerState
                            // Only Ready or Buffering players start the collector; any other state
                            // ignores the tap.
                            if (state != null && (state == PlayerState.Ready || state == PlayerState.Buffering)) {
                                val status = playerManager.playStatus
                                viewModel.updateJob = viewModel.viewModelScope.launch(
                                    block = PlayerDetailFlowCollector(viewModel, status, null)
                                )
                            }
                        }
                    }
                }
            }
            // Runs whether or not the view is enabled.
            2 -> {
                val viewModel = activity.viewModel
                val progress = viewModel.playerManager.player.value.progress
                val eventCallbackManager = viewModel.eventCallbackManager
                val playerManager = viewModel.playerManager
                // The tracking call reads playStatus before the pause or resume is launched, so
                // the event carries the status from before the change.
                if (progress == PlaybackStatus.Play) {
                    eventCallbackManager.trackPause(false, playerManager.playStatus, BehaviorSource.UI)
                    playerManager.launch(Dispatchers.Main, block = PausePlaybackAction(playerManager, null))
                } else if (!viewModel.networkChecker.isOnline() && playerManager.getPlayerError2() != null) {
                    viewModel.handleEvent(OfflineRetryClick)
                } else {
                    eventCallbackManager.trackResume(false, playerManager.playStatus, BehaviorSource.UI)
                    playerManager.launch(Dispatchers.Main, block = ResumePlaybackAction(playerManager, null))
                }
            }
            3 -> {
                if (view.isEnabled) {
                    val viewModel = activity.viewModel
                    val playerManager = viewModel.playerManager
                    // The close event is sent before close(), so it reads the status of the
                    // still-open player; the screen is dismissed last.
                    viewModel.eventCallbackManager.sendEvent(
                        PlaybackEvent.CLOSE_PLAYER,
                        playerManager.playStatus,
                        BehaviorSource.UI,
                        null
                    )
                    playerManager.close()
                    viewModel.uiEvent.value = DismissPlayerDetail
                }
            }
            // Folding only dismisses the detail screen; the player keeps running.
            4 -> {
                val viewModel = activity.viewModel
                viewModel.eventCallbackManager.sendEvent(
                    PlaybackEvent.FOLD_TO_MINIPLAYER,
                    viewModel.playerManager.playStatus,
                    BehaviorSource.UI,
                    null
                )
                viewModel.uiEvent.value = DismissPlayerDetail
            }
            5 -> {
                val viewModel = activity.viewModel
                // The link is opened before the click is tracked.
                viewModel.handleEvent(OpenLinkAction(viewModel.getCurrentItem().ctaUrl))
                viewModel.dataTrackerManager.track(
                    GoogleAnalyticsClickCallToActionEvent(
                        "song list",
                        viewModel.getCurrentItem().ctaUrl
                    )
                )
            }
            else -> {
                val viewModel = activity.viewModel
                // Runs on the IO dispatcher in viewModelScope, so it is cancelled when the view
                // model is cleared.
                viewModel.viewModelScope.launch(Dispatchers.IO, block = ReloadSongsCoroutine(viewModel, null))
            }
        }
    }
}
