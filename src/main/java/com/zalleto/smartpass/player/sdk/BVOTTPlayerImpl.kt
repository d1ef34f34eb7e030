/*
 * Wraps a BVOTTSessionPlayback so that its callback events reach registered listeners on the main
 * thread and are turned into play-log entries. On construction it starts three coroutines in its
 * own scope: one forwards the playback's event flow to emitEvent, one asks the PlayLogManager to
 * check uploads, and one keeps currentParam set to the latest non-null media parameter. emitEvent
 * sends each event to a snapshot of the listener list, then calls logPlayEvent, which maps the
 * event name and reason to a PlayLogAction and SubAction before writing a log. release stops the
 * session, cancels those coroutines and releases the playback.
 */
package com.zalleto.smartpass.player.sdk

import com.obbedex.bvott.playback.core.error.APIErrorCode
import com.obbedex.bvott.playback.core.error.ConnectivityErrorCode
import com.obbedex.bvott.playback.core.error.SystemErrorCode
import com.obbedex.bvott.playback.core.event.CallbackEvent
import com.obbedex.bvott.playback.core.event.CallbackEventProperty
import com.obbedex.bvott.playback.core.event.Event
import com.obbedex.bvott.playback.core.event.EventReason
import com.obbedex.bvott.playback.playlist.PlaylistManagerImpl
import com.obbedex.bvott.playback.sdk.BVOTTSessionPlayback
import com.obbedex.bvott.playback.sdk.model.BVOTTContentType
import com.obbedex.bvott.playback.sdk.model.BVOTTMediaParam
import com.obbedex.bvott.playback.sdk.model.BVOTTPlayerConfig
import com.obbedex.bvott.playback.sdk.model.BVOTTSessionConfig
import com.zalleto.smartpass.player.core.common.BVOTTPlayerLog
import com.zalleto.smartpass.player.core.model.PlayLogAction
import com.zalleto.smartpass.player.core.model.PlayLogAction.SubAction
import com.zalleto.smartpass.player.core.model.PlayLogError
import com.zalleto.smartpass.player.domain.playlog.PlayLogManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

internal class BVOTTPlayerImpl(
    playerConfig: BVOTTPlayerConfig,
    sessionConfig: BVOTTSessionConfig,
    override val playback: BVOTTSessionPlayback,
    private val playLogManager: PlayLogManager,
    playlistManager: PlaylistManagerImpl
) : BVOTTPlayer, CoroutineScope {
    /**
     * Written from an IO coroutine and read on the main thread in logPlayEvent; while it is null
     * no play log is written for any event.
     */
    private var currentParam: BVOTTMediaParam? = null

    companion object {
        private const val TAG = "BVOTTPlayerImpl"
    }

    private val dispatcher: CoroutineDispatcher = Dispatchers.IO
    private val eventListeners: ArrayList<CallbackEventListener> = arrayListOf()

    /**
     * One parent Job shared by every coroutine launched in init, so release can cancel them
     * through its children; launches without an explicit dispatcher also run on IO.
     */
    override val coroutineContext: CoroutineContext by lazy { Job() + dispatcher }

    init {
        // If callbackEvent or its eventFlow is null, this coroutine ends at once and no events are
        // forwarded.
        launch {
            playback.callbackEvent?.eventFlow?.collect {
                emitEvent(it)
            }
        }

        launch(dispatcher) {
            playLogManager.checkEveryFilesIsUpload()
        }

        launch(dispatcher) {
            // Null emissions are ignored, so currentParam keeps the previous media instead of
            // being cleared.
            playback.mediaParamFlow.collect {
                if (it != null) {
                    currentParam = it
                }
            }
        }
    }

    private suspend fun emitEvent(event: Event?) {
        event ?: return

        // The list is copied under the lock so that adding or removing listeners during delivery
        // cannot disturb the iteration; listeners are called one by one on Main, and logging runs
        // only after all of them.
        synchronized(eventListeners) { eventListeners.toList() }.forEach {
            withContext(Dispatchers.Main) { it.onEvent(event) }
        }

        withContext(Dispatchers.Main) {
            logPlayEvent(event)
        }
    }

    private fun logPlayEvent(event: Event) {
        val param = currentParam
        if (param == null) {
            BVOTTPlayerLog.log(TAG, "Skip callback event '$event' due to currentParam is null")
            return
        }

        val contentType = param.contentType
        // playback position in seconds
        val currentPosition = playback.corePlayer.position.div(1000)
        with (playLogManager) {
            // Trailer playback is never logged.
            if (contentType == BVOTTContentType.TRAILER) {
                return
            }

            // Both casts require the properties to be present as strings; otherwise they throw and
            // nothing is logged for this event.
            val contentUid = event.properties[CallbackEventProperty.ContentId.key] as String
            val playbackSessionId = event.properties[CallbackEventProperty.PlaybackSessionId.key] as String

            val eventName = event.eventName
            val props = event.properties
            // Both stay null for events not matched below, such as a play with a reason other than
            // Begin or Resume, or a stop with reason Error; a null action means nothing is
            // written.
            var action: PlayLogAction? = null
            var subAction: SubAction? = null
            if (eventName == CallbackEvent.VideoPlaybackBegan.eventName) {
                action = PlayLogAction.BEGIN
            } else if (eventName == CallbackEvent.VideoPlaybackPlay.eventName) {
                val reason = props[CallbackEventProperty.Reason.key]
                if (reason == EventReason.Begin.value) {
                    action = PlayLogAction.START
                } else if (reason == EventReason.Resume.value) {
                    action = PlayLogAction.RESUME
                }
            } else if (eventName == CallbackEvent.VideoPlaybackSeekingBegan.eventName) {
                action = PlayLogAction.SEEK_FROM
            } else if (eventName == CallbackEvent.VideoPlaybackSeekingEnded.eventName) {
                action = PlayLogAction.SEEK_TO
            } else if (eventName == CallbackEvent.VideoPlaybackStopped.eventName) {
                // Pause and play-from-the-beginning both log PAUSE by the user; Exit and Others
                // log STOP by the user; Ended logs STOP with VIDEO_ENDED.
                when (props[CallbackEventProperty.Reason.key]) {
                    EventReason.Ended.value -> {
                        action = PlayLogAction.STOP
                        subAction = SubAction.VIDEO_ENDED
                    }
                    EventReason.Error.value -> {}
                    EventReason.ButtonClickPause.value -> {
                        action = PlayLogAction.PAUSE
                        subAction = SubAction.USER_ACTON
                    }
                    EventReason.ButtonClickPlayFromTheBeginning.value -> {
                        action = PlayLogAction.PAUSE
                        subAction = SubAction.USER_ACTON
                    }
                    EventReason.Exit.value -> {
                        action = PlayLogAction.STOP
                        subAction = SubAction.USER_ACTON
                    }
                    EventReason.Others.value -> {
                        action = PlayLogAction.STOP
                        subAction = SubAction.USER_ACTON
                    }
                }
            } else if (eventName == CallbackEvent.VideoPlaybackExit.eventName) {
                action = PlayLogAction.END
            } else if (eventName == CallbackEvent.VideoPlaybackErrorOccurred.eventName) {
                // The code is compared as a string, so a missing property becomes "null", matches
                // no table and falls through to SYSTEM_ERROR.
                val errorCode = props[CallbackEventProperty.ErrorCodeNumber.key].toString()
                // API codes are checked first, so a code listed in both the API and system tables
                // counts as a network issue.
                val error = when {
                    APIErrorCode.findByCode(errorCode) != null -> PlayLogError.NETWORK_ISSUE
                    SystemErrorCode.values().firstOrNull { it.code == errorCode } != null -> PlayLogError.SYSTEM_ERROR
                    ConnectivityErrorCode.values().firstOrNull { it.code == errorCode } != null -> PlayLogError.NETWORK_ISSUE
                    else -> PlayLogError.SYSTEM_ERROR
                }

                when (error) {
                    PlayLogError.NETWORK_ISSUE -> {
                        action = PlayLogAction.STOP
                        subAction = SubAction.NETWORK_ISSUE
                    }
                    PlayLogError.SYSTEM_ERROR -> {
                        action = PlayLogAction.STOP
                        subAction = SubAction.SYSTEM_ERROR
                    }
                    else -> {}
                }
            } else if (eventName == CallbackEvent.VideoPlaybackBufferingBegan.eventName) {
                // Buffering is logged as a pause caused by the network.
                action = PlayLogAction.PAUSE
                subAction = SubAction.NETWORK_ISSUE
            }

            if (action != null) {
                // END does not move pendingPosition, so it is written where the last other action
                // happened. For example, a STOP at 120 s followed by an END when the player
                // reports 0 s logs the END at 120 s.
                if (action != PlayLogAction.END) {
                    pendingPosition = currentPosition
                }

                // an END is preceded by a user STOP unless that was already the last log
                if (action == PlayLogAction.END &&
                    lastAction != PlayLogAction.STOP to SubAction.USER_ACTON) {
                    // lastAction is compared as a pair, so a STOP with VIDEO_ENDED or
                    // NETWORK_ISSUE still gets an extra user STOP before the END.
                    writeLog(contentUid, playbackSessionId, pendingPosition ?: currentPosition, PlayLogAction.STOP, subAction = SubAction.USER_ACTON)
                }

                // Falls back to the current position when pendingPosition is null.
                writeLog(contentUid, playbackSessionId, pendingPosition ?: currentPosition, action, subAction)
            }
        }
    }

    override fun start(param: BVOTTMediaParam) {
        playback.start(param)
    }

    override fun addCallbackEventListener(listener: CallbackEventListener) {
        synchronized(eventListeners) {
            // Duplicate registrations are ignored, so a listener gets each event once.
            if (!eventListeners.contains(listener)) {
                eventListeners.add(listener)
            }
        }
    }

    override fun removeCallbackEventListener(listener: CallbackEventListener) {
        synchronized(eventListeners) { eventListeners.remove(listener) }
    }

    override fun release() {
        playback.stopSession()
        // Cancels the coroutines started in init but leaves the parent Job itself active.
        coroutineContext[Job]?.children?.forEach { it.cancel() }
        playback.release()
    }
}
