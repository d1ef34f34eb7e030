/*
 * Handles clicks on mini player controls, choosing what to do by the action code the listener was
 * built with. Action 0 toggles between pause and resume. Action 1 starts the owner's
 * player-control handler when the queue is Ready or Buffering. Action 2 closes the player. Any
 * other code opens the player detail on the hosting Activity. Actions 0, 2 and the default report
 * a PlaybackEvent tagged BehaviorSource.UI through callbackManager. Resume in action 0, and all of
 * action 1, show a playlist-unavailable dialog instead when there is no network and playerError2
 * is set.
 */
package com.zalleto.karuta.playback.sdk

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlayerControlClickListener(
    private val owner: PlaybackUIManager,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                // Whether the player is playing comes from getProgress() and not from playStatus.
                // Only PlaybackStatus.Play counts, so any other value takes the resume branch.
                val isPlaying = owner.playerManager.player.value.getProgress() == PlaybackStatus.Play
                val playerManager = owner.playerManager
                if (isPlaying) {
                    // PlaybackEventHelper is the receiver inside this block, so its members can be
                    // reached from the tracking call.
                    with(PlaybackEventHelper) {
                        // The pause event is reported before the pause is launched, so it carries
                        // the status from before the change.
                        owner.callbackManager.trackPauseEvent(
                            true,
                            playerManager.playStatus,
                            BehaviorSource.UI
                        )
                    }
                    // playerManager is itself a coroutine scope, and the pause runs there on the
                    // main dispatcher.
                    playerManager.launch(Dispatchers.Main) {
                        playerManager.pausePlayback()
                    }
                } else {
                    // Resume is refused only when the device is offline and a player error is
                    // already recorded. Being offline alone still tries to resume.
                    if (!owner.networkStateManager.isNetworkAvailable() && playerManager.playerError2 != null) {
                        // launchWhenResumed holds the dialog until the owner's lifecycle reaches
                        // resumed.
                        owner.lifecycleScope.launchWhenResumed {
                            owner.showError(ShowPlaylistNotAvailableDialog)
                        }
                    } else {
                        with(PlaybackEventHelper) {
                            owner.callbackManager.trackPlayEvent(
                                isMiniPlayer = true,
                                playStatus = playerManager.playStatus,
                                behaviorSource = BehaviorSource.UI
                            )
                        }
                        playerManager.launch(Dispatchers.Main) {
                            playerManager.resumePlayback()
                        }
                    }
                }
            }

            1 -> {
                if (!owner.networkStateManager.isNetworkAvailable() && owner.playerManager.playerError2 != null) {
                    owner.lifecycleScope.launchWhenResumed {
                        owner.showError(ShowPlaylistNotAvailableDialog)
                    }
                } else {
                    // A previous job that is still active swallows the click, so repeated taps
                    // never overlap handler runs. A null or finished job lets the click through.
                    owner.job?.let {
                        if (it.isActive) return
                    }
                    // A null queue value, or any state other than Ready or Buffering, ignores the
                    // tap.
                    owner.playerManager.player.value.getQueue()?.let {
                        if (it == PlayerState.Ready || it == PlayerState.Buffering) {
                            // The status is captured at click time, before the coroutine starts.
                            val status = owner.playerManager.playStatus
                            // The job is stored on the owner so that the active check above can
                            // see it.
                            owner.job = owner.lifecycleScope.launch {
                                owner.handlePlayerControlStatus(status)
                            }
                        }
                    }
                }

            }

            2 -> {
                val status = owner.playerManager.playStatus
                // CLOSE_PLAYER is dispatched before closePlayer, so it reports the status the
                // player had while it was open.
                owner.callbackManager.dispatchEvent(
                    PlaybackEvent.CLOSE_PLAYER,
                    status,
                    BehaviorSource.UI,
                    null
                )
                owner.playerManager.closePlayer()
            }

            else -> {
                // With a null view there is no context to search, so the click does nothing.
                if (v != null) {
                    // Walk the context wrappers up to the hosting activity
                    var context: Context? = v.context
                    var activity: Activity? = null
                    // The loop stops at the first Activity. For example, a ContextThemeWrapper
                    // around an Activity reaches it after one baseContext step. A chain with no
                    // Activity leaves activity null.
                    while (context is ContextWrapper) {
                        if (context is Activity) {
                            activity = context
                            break
                        }
                        context = context.baseContext
                    }
                    // Both the detail screen and EXTEND_TO_FULLPLAYER happen only when an Activity
                    // was found, and the event is sent after opening.
                    activity?.let {
                        owner.openPlayerDetail(
                            activity = it
                        )
                        owner.callbackManager.dispatchEvent(
                            PlaybackEvent.EXTEND_TO_FULLPLAYER,
                            owner.playerManager.playStatus,
                            BehaviorSource.UI,
                            null
                        )
                    }
                }
            }
        }
    }
}
