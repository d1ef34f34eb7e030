/*
 * Implements the PlaybackUI operations on top of a shared PlaybackUIManager and PlayerManager.
 * show, hide and setMiniPlayer lock on the manager, update it and ask it to reload playback.
 * createFullPlayerTask runs a coroutine that loads a playlist, starts playback and opens the full
 * player for each playlist it emits, and the job field allows only one such request to be active
 * at a time. Errors from loading or playback become a PlaybackException, may show a toast, and are
 * logged before being handed to the caller's callback.
 */
package com.zalleto.karuta.playback.sdk.implementation

import android.app.Activity
import androidx.lifecycle.Lifecycle
import com.lanretix.android.smartpass.R
import com.zalleto.karuta.playback.sdk.BehaviorSource
import com.zalleto.karuta.playback.sdk.EventCallbackManager
import com.zalleto.karuta.playback.sdk.LogLevel
import com.zalleto.karuta.playback.sdk.LoggerInfo
import com.zalleto.karuta.playback.sdk.PlayUseCase
import com.zalleto.karuta.playback.sdk.PlaylistDetailInteractor
import com.zalleto.karuta.playback.sdk.PlayerManager
import com.zalleto.karuta.playback.sdk.PlayerState
import com.zalleto.karuta.playback.sdk.PlaybackCallback
import com.zalleto.karuta.playback.sdk.PlaybackEvent
import com.zalleto.karuta.playback.sdk.PlaybackException
import com.zalleto.karuta.playback.sdk.KarutaLogger
import com.zalleto.karuta.playback.sdk.PlaybackTask
import com.zalleto.karuta.playback.sdk.PlaybackUI
import com.zalleto.karuta.playback.sdk.PlaybackUIManager
import com.zalleto.karuta.playback.sdk.PlaylistErrorMapper
import com.zalleto.karuta.playback.sdk.PlaylistFlowWrapper
import com.zalleto.karuta.playback.sdk.PlaylistFlowLambda2
import com.zalleto.karuta.playback.sdk.PlaybackEventHelper
import com.zalleto.karuta.playback.sdk.PlaylistPlaybackFlow
import com.zalleto.karuta.playback.sdk.SetLifecycleStateAction
import com.zalleto.karuta.playback.sdk.showToast
import com.zalleto.karuta.playback.ui.miniplayer.PlaybackMiniPlayer
import com.zalleto.karuta.playback.utils.CoroutineProvider
import com.zalleto.karuta.playback.utils.PlaybackExceptionFactory
import com.zalleto.karuta.playback.utils.throwExceptionOnUIThread
import com.zalleto.karuta.playback.utils.notifyError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Apart from job, the class holds no state of its own and keeps everything in the injected
 * managers, so show, hide and setMiniPlayer lock on playbackUIManager.
 */
@Suppress("UNCHECKED_CAST")
class PlaybackUIImpl (
    private val playbackUIManager: PlaybackUIManager,
    private val playerManager: PlayerManager,
    private val playUseCase: PlayUseCase,
    private val coroutineProvider: CoroutineProvider,
    private val callbackManager: EventCallbackManager,
    private val logger: KarutaLogger
) : PlaybackUI {

    // Job of the running openPlaylist request, if any
    var job: Job? = null

    /**
     * Moves the manager's lifecycle to RESUMED and reloads playback with false. The launched block
     * only queues the state change, so reloadPlayback runs without waiting for it.
     */
    override fun show() {
        synchronized(playbackUIManager) {
            // Lifecycle state is updated on the main thread
            playbackUIManager.launch(Dispatchers.Main) {
                SetLifecycleStateAction(playbackUIManager, Lifecycle.State.RESUMED).invoke()
            }
            playbackUIManager.reloadPlayback(false)
        }
    }

    /**
     * Writes fixed notification values into the manager, overwriting any earlier ones: the icon,
     * the channel id and name (both "Music Player"), and priority 1.
     */
    fun setupNotification() {
        playbackUIManager.notificationIcon = R.drawable.ic_stat_notify
        playbackUIManager.notificationChannelId = "Music Player"
        playbackUIManager.notificationChannelName = "Music Player"
        playbackUIManager.notificationPriority = 1
    }

    @OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class)
    override fun createFullPlayerTask(
        activity: Activity,
        playlistId: String,
        shuffle: Boolean,
        autoPlay: Boolean,
        callback: PlaybackCallback
    ): PlaybackTask {
        // A second request made while the previous job is still active is rejected: the callback
        // gets error 101 and the caller gets an empty task. A finished or cancelled job fails the
        // isActive check, so job never has to be reset.
        val runningJob = job
        if (runningJob != null && runningJob.isActive) {
            callback.notifyError(PlaybackException(101, "Cause pre-request is running.", null))
            return PlaybackTask.createEmptyTask()
        }
        // The play status is read on the caller's thread before the coroutine starts, so the play
        // event tracked later reports the status from before this request.
        val status = playerManager.playStatus
        val launchedJob = coroutineProvider.scope.launch(Dispatchers.IO) {
            val useCase = playUseCase as PlaylistDetailInteractor
            // The login state is read before the playlist is loaded. Load failures go through
            // PlaylistErrorMapper before they can reach the outer catch.
            val loadFlow = useCase.repository.isLoggedIn()
                .flatMapConcat { PlaylistFlowLambda2(useCase, playlistId).invoke(it) }
                .catch { PlaylistErrorMapper(useCase, playlistId).invoke(this, it) }
            // flowOn only moves the upstream wrapper and load flow onto IO. flatMapConcat handles
            // each playlist in turn and reads the login state again before playback.
            PlaylistFlowWrapper(loadFlow, shuffle)
                .flowOn(Dispatchers.IO)
                .flatMapConcat { playlist ->
                    val playUseCaseImpl = playUseCase as PlaylistDetailInteractor
                    // The login state is read again for each playlist and passed to
                    // PlaylistPlaybackFlow. flatMapConcat waits for one playlist's playback flow
                    // to finish before it starts the next.
                    playUseCaseImpl.repository.isLoggedIn()
                        .flatMapConcat { PlaylistPlaybackFlow(playUseCaseImpl, playlist, autoPlay).invoke(it) }
                }
                .catch { throwable ->
                    val exception = if (throwable is PlaybackException) {
                        throwable
                    } else {
                        // Errors that are not PlaybackException are wrapped, so the log and the
                        // callback always receive a PlaybackException. The toast checks below
                        // still test the original throwable.
                        PlaybackExceptionFactory.create(throwable)
                    }
                    // Toasts are shown on the main thread. Code 600 shows
                    // error_msg_playlist_no_auth and code 401 shows
                    // player_block_play_music_when_ad_is_playing. Any other error shows no toast,
                    // including an error that PlaybackExceptionFactory wrapped.
                    withContext(Dispatchers.Main) {
                        val playbackException = throwable as? PlaybackException
                        if (playbackException != null && playbackException.errorCode == 600) {
                            playbackUIManager.context.showToast(R.string.error_msg_playlist_no_auth)
                        } else {
                            val adException = throwable as? PlaybackException
                            if (adException != null && adException.errorCode == 401) {
                                playbackUIManager.context.showToast(
                                    R.string.player_block_play_music_when_ad_is_playing
                                )
                            }
                        }
                    }
                    // After any toast, the error is logged at ERROR level together with the
                    // original throwable, then passed to the callback through
                    // throwExceptionOnUIThread.
                    logger.log(LoggerInfo(LogLevel.ERROR, "PlaybackUIImpl", exception.message, throwable))
                    callback.throwExceptionOnUIThread(exception)
                }
                .collect {
                    // Runs for each emitted value in the launch's IO context, because flowOn
                    // changes only the upstream. The display event is dispatched before the full
                    // player is shown, and a play event with source API is tracked only when
                    // autoPlay is set.
                    callbackManager.dispatchEvent(PlaybackEvent.DISPLAY_FULLPLAYER, null, null, null)
                    playbackUIManager.showFullPlayer(activity)
                    if (autoPlay) {
                        with(PlaybackEventHelper) { callbackManager.trackPlayEvent(false, status, BehaviorSource.API) }
                    }
                }
        }
        // job is stored after launch returns, and the caller gets a task that wraps the same job.
        job = launchedJob
        return PlaybackTask.createJobTask(launchedJob)
    }

    @Throws(PlaybackException::class)
    override fun openFullScreenPlayer(activity: Activity) {
        // Throws error 500 unless the controller's getQueue result is Ready or Buffering. A null
        // result also throws, and in that case no player is shown.
        val state = playerManager.playerController.getQueue()
        if (state == null || state != PlayerState.Ready && state != PlayerState.Buffering) {
            throw PlaybackException(500, "Cause not playing", null)
        }
        playbackUIManager.showFullPlayer(activity)
    }

    /**
     * Unbinds all four listeners from the current mini player before replacing it, so the old view
     * no longer fires the manager's actions. Passing null leaves no mini player bound. Playback is
     * then reloaded with false, as in show.
     */
    override fun setMiniPlayer(miniPlayer: PlaybackMiniPlayer?) {
        synchronized(playbackUIManager) {
            playbackUIManager.logger.debug("PlaybackUIManager", "bindMiniPlayerView: $miniPlayer")
            playbackUIManager.miniPlayer?.apply {
                setPlayPauseListener(null)
                setSkipListener(null)
                setCloseListener(null)
                setOnClickListener(null)
            }

            playbackUIManager.miniPlayer = miniPlayer
            miniPlayer?.apply {
                setPlayPauseListener(playbackUIManager.playPauseAction)
                setSkipListener(playbackUIManager.skipAction)
                setCloseListener(playbackUIManager.closeAction)
                setOnClickListener(playbackUIManager.openDetailAction)
            }

            playbackUIManager.reloadPlayback(false)
        }
    }

    /**
     * The counterpart of show: the lifecycle is queued to move to CREATED and playback is reloaded
     * with true, without waiting for the state change.
     */
    override fun hide() {
        synchronized(playbackUIManager) {
            // Lifecycle state is updated on the main thread
            playbackUIManager.launch(Dispatchers.Main) {
                SetLifecycleStateAction(playbackUIManager, Lifecycle.State.CREATED).invoke()
            }
            playbackUIManager.reloadPlayback(true)
        }
    }

    /**
     * Closes the player: playback stops and the mini player goes away.
     */
    override fun dismiss() {
        // Uses the manager's own playerManager reference rather than the one injected into this
        // class.
        playbackUIManager.playerManager.closePlayer()
    }

    companion object
}
