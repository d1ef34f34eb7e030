/*
 * Bridges player events to PlayerManager work. Position updates, track errors and track
 * transitions each launch a handler on the IO dispatcher. Player errors are translated into a
 * PlaybackException and dispatched through the manager's callbackManager as ERROR_PLAYBACK. Queue
 * state changes drive a unique periodic ReLoginWorker: it is scheduled while the player is Ready
 * or Buffering and the manager is not initialized, and cancelled in every other state. The
 * remaining callbacks do nothing.
 */
package com.zalleto.karuta.playback.sdk

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.zalleto.karuta.playback.utils.getApiError
import com.zalleto.karuta.playback.worker.ReLoginWorker
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PlayerManagerListener(val manager: PlayerManager) : PlaybackListener {
    override fun onPlaybackStateChanged(playbackState: PlaybackStateCompat?) {}


    override fun onMetadataChanged(metadata: MediaMetadataCompat?) {}

     override fun  onPositionChanged(
         track: TrackSource,
         position: Long,
         isVideo:Boolean
     ) {
         // Position updates go to MeteringTrackEndHandler together with the track, the manager,
         // the position and this listener, and run on Dispatchers.IO.
         manager.launch(Dispatchers.IO, block = MeteringTrackEndHandler(track, manager, position, this))
     }
     /**
     * 再生ステータスの状況が変わった場合実行されるメッソド
     */
        override fun onQueueChanged(playerStatus:PlayerState) {
            // Ready and Buffering both count as active; every other state takes the else branch
            // and cancels the re-login schedule.
            if((playerStatus == PlayerState.Ready || playerStatus == PlayerState.Buffering)){
                // With CANCEL_AND_REENQUEUE, each Ready or Buffering callback while uninitialized
                // cancels any pending ReLoginWorker and schedules it again, so the 15-minute
                // initial delay restarts each time. After that, runs repeat every 15 minutes and
                // only while a network is connected.
                if(!manager.initialized) {
                    WorkManager
                        .getInstance(manager.context)
                        .enqueueUniquePeriodicWork(
                            "Karuta_ReLoginWorker",
                            ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE,
                            PeriodicWorkRequest.Builder(ReLoginWorker::class.java, 15L, TimeUnit.MINUTES)
                                .setInitialDelay(15L, TimeUnit.MINUTES)
                                .setConstraints(
                                    Constraints.Builder()
                                        .setRequiredNetworkType(NetworkType.CONNECTED)
                                        .build()
                                )
                                .addTag("Karuta_ReLoginWorker")
                                .build()
                        )
                    manager.logger.debug("PlayerManager", "ReLoginWorker is running")
                 } else{
                        manager.logger.debug("PlayerManager", "ReLoginWorker is skipped")
                }
            }else {
                    // Cancelling by unique name does nothing when no such work was enqueued, so
                    // repeated non-active states are harmless.
                    WorkManager.getInstance(manager.context).cancelUniqueWork("Karuta_ReLoginWorker")
                    manager.logger.debug("PlayerManager", "ReLoginWorker is canceled")
            }
        }
    override fun onAdStateChanged(playbackStatus: PlaybackStatus) {}
     override fun onStart() {}
    override fun onStop() {
    }

    override fun onError(track: TrackSource, error: PlaybackException3){
        // Handling for a failed track is delegated to TrackPlayErrorLambda with the track and the
        // manager, off the main thread.
        manager.launch(Dispatchers.IO) { TrackPlayErrorLambda(track, manager).invoke() }
    }
    override fun onPlayingChanged(track: TrackSource, isPlaying: Boolean) {
        //現在のトラックが変わった場合に呼び出される
        val formattedTrack = "onTrackTransition, track = $track"
        manager.logger.info("PlayerManager", formattedTrack)
        // The transition is logged first, then trackTransitionHandler runs on the IO dispatcher.
        manager.launch(Dispatchers.IO) { trackTransitionHandler(track, manager) }
    }
      override fun onPlayerError(throwable: PlaybackException3) {
        val listener = manager.callbackManager
        val error: PlaybackException
        // Missing extras and a non-String value under key_of_playlist_id both give an empty id,
        // which yields the message "Cause Playlist() is unauthorized.".
        val startPlaylistId = throwable.extras?.get("key_of_playlist_id") as? String ?: ""
        // The cause is cast to ApiException, giving null for any other cause type, before
        // getApiError. A non-null result puts its status, code and detail into the 405, 406 and
        // 403 messages.
        val apiError =
                (throwable.cause as? ApiException).getApiError()
        // These messages are built up front, although each one is used only by some branches
        // below.
        val ticketFormattedMessage = "Ticket error(${throwable.cause})"
        val playlistNoTrackMessage = throwable.message
            ?: ""
        val playlistSmallMessage = "Cause Playlist("+startPlaylistId+") is unauthorized."
        when {
            // The branch is chosen by the first two characters of the error code: 04 ticket, 06
            // playlist, 05 API, 07 playback, and anything else maps to 404. For example, a 05
            // error whose ApiException yields status 500 becomes code 403 with message "Api
            // error(status=500, code=…, detail=…)".
            throwable.error.code.startsWith("04") -> {
                // Ticket errors
                error = when (throwable.error) {
                    // Sid not found maps to 408 and keeps only the original cause, not the
                    // wrapping exception.
                    PlaylistErrorCode.TICKET_SID_NOT_FOUND -> {
                        PlaybackException(
                                408,
                                "Sid not found.",
                                throwable.cause
                        )
                    }
                    // Lost permission maps to 402 and keeps the whole throwable as cause, so its
                    // error code and extras stay reachable.
                    PlaylistErrorCode.TICKET_PERMISSION_LOST -> {
                        PlaybackException(
                                402,
                                "Lost play permission.",
                                throwable
                        )
                    }
                    PlaylistErrorCode.TICKET_API_ERROR -> {
                        if (apiError == null) {
                            PlaybackException(
                                    405,
                                    ticketFormattedMessage,
                                    throwable.cause
                            )
                        } else {
                            val status = apiError.status
                            val code = apiError.code
                            val detail = apiError.detail
                            val message = "Ticket Api error(status=$status, code=$code, detail=$detail)"
                            PlaybackException(
                                    405,
                                    message,
                                    throwable.cause
                            )
                        }
                    }
                    else -> {
                        // Any other ticket error maps to 405 with the cause's text in the message.
                        PlaybackException(
                                405,
                                ticketFormattedMessage,
                                throwable.cause
                        )
                    }
                }
            }
            throwable.error.code.startsWith("06") -> {
                // Playlist errors
                error = when (throwable.error) {
                    // No-track and other playlist errors share code 406 and reuse the throwable's
                    // own message, or an empty string when it has none.
                    PlaylistErrorCode.PLAYLIST_NO_TRACK, PlaylistErrorCode.PLAYLIST_OTHER_ERROR -> {
                        PlaybackException(
                                406,
                                playlistNoTrackMessage,
                                throwable.cause
                        )
                    }
                    // An unauthorized playlist maps to 407, names the playlist id and keeps the
                    // whole throwable as cause.
                    PlaylistErrorCode.PLAYLIST_NO_AUTH -> {
                        PlaybackException(
                                407,
                                playlistSmallMessage,
                                throwable
                        )
                    }
                    PlaylistErrorCode.PLAYLIST_API_ERROR -> {
                        if (apiError == null) {
                            PlaybackException(
                                    406,
                                    "Playlist error("+throwable.cause+")",
                                    throwable.cause
                            )

                        } else {
                            val status = apiError.status
                            val code = apiError.code
                            val detail = apiError.detail
                            val message =  "Playlist Api error(status="+status+", code="+code+", detail="+detail+")"
                            PlaybackException(
                                    406,
                                    message,
                                    throwable.cause
                            )
                        }
                    }

                    else -> {
                        PlaybackException(
                                406,
                                "Playlist error("+throwable.cause+")",
                                throwable.cause
                        )
                    }
                }
            }
            throwable.error.code.startsWith("05") -> {
                error = if (apiError == null) {
                    PlaybackException(
                            403,
                            "Api error("+throwable.cause+")",
                            throwable.cause
                    )

                } else {
                    val status = apiError.status
                    val code = apiError.code
                    val detail = apiError.detail
                    val message =  "Api error(status="+status+
                            ", code="+code+", detail="+detail+")"
                    PlaybackException(
                            403,
                            message,
                            throwable.cause
                    )
                }
            }
            // Playback errors map to 400 without consulting apiError.
            throwable.error.code.startsWith("07") -> {
                error = PlaybackException(
                        400,
                        "Playback error("+throwable.cause+")",
                        throwable.cause
                )
            }

            else -> {
                // Unmatched codes map to 404, naming the error value in the message and keeping
                // the throwable itself as cause.
                error = PlaybackException(
                        404,
                        "Player error("+throwable.error+")",
                        throwable
                )
            }
        }
        // Every branch assigns the val error exactly once. The result reaches listeners under the
        // key error_exception, with the two middle arguments null.
        listener.dispatchEvent(PlaybackEvent.ERROR_PLAYBACK, null, null, mapOf("error_exception" to error))
    }
}
