/*
 * Implements the playback player by combining a player manager, a UI manager, a play use case and
 * an event callback manager. playTrack runs one request at a time as a coroutine. That coroutine
 * wraps the playlist-by-id flow with the shuffle flag and switches to the playing flow. It reports
 * failures as toasts, a log entry and a caller callback, and reports each emission as success plus
 * a mini-player event. The playbackJob field is the shared state: an active job rejects new
 * requests, and stop cancels it after pausing playback.
 */
package com.zalleto.karuta.playback.sdk.implementation

import com.lanretix.android.smartpass.R
import com.zalleto.karuta.playback.sdk.BehaviorSource
import com.zalleto.karuta.playback.sdk.EventCallbackManager
import com.zalleto.karuta.playback.sdk.LogLevel
import com.zalleto.karuta.playback.sdk.LoggerInfo
import com.zalleto.karuta.playback.sdk.NetworkStateChecker
import com.zalleto.karuta.playback.sdk.PlayStatus
import com.zalleto.karuta.playback.sdk.PlayUseCase
import com.zalleto.karuta.playback.sdk.PlayerManager
import com.zalleto.karuta.playback.sdk.PlaybackCallback
import com.zalleto.karuta.playback.sdk.PlaybackEvent
import com.zalleto.karuta.playback.sdk.PlaybackEventHelper
import com.zalleto.karuta.playback.sdk.PlaybackException
import com.zalleto.karuta.playback.sdk.KarutaLogger
import com.zalleto.karuta.playback.sdk.PlaybackPlayer
import com.zalleto.karuta.playback.sdk.PlaybackTask
import com.zalleto.karuta.playback.sdk.PlaybackUIManager
import com.zalleto.karuta.playback.sdk.PlaylistFlowWrapper
import com.zalleto.karuta.playback.sdk.PlaylistMetadata
import com.zalleto.karuta.playback.sdk.showToast
import com.zalleto.karuta.playback.utils.CoroutineProvider
import com.zalleto.karuta.playback.utils.PlaybackExceptionFactory
import com.zalleto.karuta.playback.utils.notifyError
import com.zalleto.karuta.playback.utils.returnSuccessOnUIThread
import com.zalleto.karuta.playback.utils.throwExceptionOnUIThread

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn

class PlaybackPlayerImpl(
    private val playerManager: PlayerManager,
    private val playbackUIManager: PlaybackUIManager,
    private val playUseCase: PlayUseCase,
    networkStateManager: NetworkStateChecker,
    private val callbackManager: EventCallbackManager,
    private val logger: KarutaLogger,
    private val coroutineProvider: CoroutineProvider
) : PlaybackPlayer {

    /**
     * Holds the latest request's job. Its isActive state gates playTrack, and stop cancels it.
     */
    private var playbackJob: Job? = null

    /**
     * Builds metadata from playerService when it is present, and returns PlaylistMetadata.EMPTY
     * when it is null.
     */
    override fun getMetadata(): PlaylistMetadata {
            val playlist = playerManager.playerService
            return if (playlist != null) {
                PlaylistMetadata(
                    playlist.playlistId,
                    playlist.playlistName,
                    playlist.playlistCover
                )
            } else {
                PlaylistMetadata.EMPTY
            }
    }

    override fun playTrack(
        playlistId: String,
        shuffle: Boolean,
        showMiniPlayer: Boolean,
        callbacks: PlaybackCallback
    ): PlaybackTask {
        val task: PlaybackTask
        // While the previous job is still active, the caller gets error 101 and an empty task, and
        // no coroutine is launched. A cancelled job reports isActive false, so a request after
        // stop is accepted.
        if (playbackJob?.isActive == true) {
            callbacks.notifyError(PlaybackException(101, "Cause pre-request is running.", null))
            task = PlaybackTask.createEmptyTask()
        } else {

            // Read before launching, so the tracked play event carries the status from before this
            // request.
            val playStatus = playerManager.playStatus

            // Reset the UI's playing flag before the new request starts
            synchronized(playbackUIManager.playingState) {
                // The lock is taken on the state object itself, so code that synchronizes on it
                // sees the reset atomically.
                playbackUIManager.playingState.value = false
            }

            // The same job is stored here and wrapped in the returned task, so the caller's task
            // and stop act on one job.
            playbackJob = coroutineProvider.scope.launch(context = Dispatchers.IO) {

                PlaylistFlowWrapper(playUseCase.playPlaylistById(playlistId), shuffle)
                    .flowOn(Dispatchers.IO)
                    .flatMapLatest {
                        // If the wrapped flow emits again before this playing flow ends,
                        // flatMapLatest cancels the old playing flow and starts a new one.
                        playUseCase.playPlaylist(it, showMiniPlayer)
                    }.catch { e ->
                        val playbackException = if (e is PlaybackException) {
                            e
                        } else {
                            // Converting other errors ensures the log and the callback always
                            // receive a PlaybackException.
                            PlaybackExceptionFactory.create(e)
                        }

                        withContext(Dispatchers.Main) {
                            // The code is tested on the caught error e, so an exception built by
                            // the factory never shows a toast. Code 600 shows the no-auth message
                            // and 401 shows the ad-playing message. Toasts need the main
                            // dispatcher.
                            if ((e as? PlaybackException)?.errorCode == 600) {
                                playbackUIManager.appContext.showToast(R.string.error_msg_playlist_no_auth)
                            } else if ((e as? PlaybackException)?.errorCode == 401) {
                                playbackUIManager.appContext.showToast(R.string.player_block_play_music_when_ad_is_playing)
                            }
                        }

                        logger.log(
                            LoggerInfo(
                                LogLevel.ERROR,
                                "PlayerImpl",
                                playbackException.message,
                                e
                            )
                        )

                        // The caller is notified only after the error has been logged.
                        callbacks.throwExceptionOnUIThread(playbackException)
                    }.collect {
                        // Runs for every emission of the playing flow, so success and
                        // DISPLAY_MINIPLAYER can be reported more than once per request.
                        callbacks.returnSuccessOnUIThread()
                        callbackManager.dispatchEvent(
                            PlaybackEvent.DISPLAY_MINIPLAYER,
                            null,
                            null,
                            null
                        )

                        // The play event is tracked only when the mini player is requested, with
                        // source API.
                        if (showMiniPlayer) {
                            with(PlaybackEventHelper) {
                                callbackManager.trackPlayEvent(
                                    true,
                                    playStatus,
                                    BehaviorSource.API
                                )
                            }
                        }
                    }
            }.also {
                task = PlaybackTask.createJobTask(it)
            }

        }

        return task
    }

    override fun getStatus(): PlayStatus {
        return playerManager.playStatus
    }

    override fun stop() {
        // Cancelling the job also cancels the flow collection, so no further emissions reach the
        // callbacks.
        playerManager.pausePlayback()
        playbackJob?.cancel()
    }

    companion object
}
