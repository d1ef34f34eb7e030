/*
 * Turns player UI actions and playback state into analytics callback events and publishes the
 * permitted ones on a shared flow. Every event passes through dispatchEvent. It adds session id,
 * content id and content type, records the event as the latest one, flips the start/end flags of
 * the four paired events and, if the allowlist use case permits, emits the event from a coroutine
 * on the main dispatcher. The send helpers check those flags and the latest event, so back-to-back
 * duplicates and end events without a matching start are dropped. restart may emit an exit event
 * for next/previous, then resets all per-session state.
 */
package com.obbedex.bvott.playback.event

import androidx.annotation.VisibleForTesting
import com.obbedex.bvott.playback.core.ActionTrigger
import com.obbedex.bvott.playback.core.error.PlaybackException
import com.obbedex.bvott.playback.core.event.CallbackEvent
import com.obbedex.bvott.playback.core.event.CallbackEventProperty
import com.obbedex.bvott.playback.core.event.Event
import com.obbedex.bvott.playback.core.event.EventReason
import com.obbedex.bvott.playback.core.linked.LinkedType
import com.obbedex.bvott.playback.core.media.SourceType
import com.obbedex.bvott.playback.sdk.BVOTTCallbackEventComponent
import com.obbedex.bvott.playback.sdk.BVOTTUiActionListener
import com.obbedex.bvott.playback.sdk.model.BVOTTContentType
import com.obbedex.bvott.playback.sdk.model.BVOTTMediaParam
import com.zalleto.smartpass.player.domain.event.SmartpassEventAllowedUseCase
import com.zalleto.smartpass.player.domain.logger.PlaybackLogger
import kotlin.coroutines.CoroutineContext
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.DurationUnit
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow

internal class BVOTTCallbackEvent(
    internal val logger: PlaybackLogger?,
    internal val playerInfoProvider: CorePlayerInfoProvider,
    private val eventAllowedUseCase: SmartpassEventAllowedUseCase,
) : BVOTTCallbackEventComponent,
    CoroutineScope {
    /**
     * Copied into every dispatched event. When null, an empty string is sent instead and a debug
     * line is logged.
     */
    internal var sessionId: String? = null
    internal var mediaParam: BVOTTMediaParam? = null
    /**
     * Last event passed to dispatchEvent, whether or not it was allowed. isEventAlreadySent
     * compares against it, so only back-to-back repeats are suppressed.
     */
    private var currentEvent: CallbackEvent? = null
    internal var playbackException: PlaybackException? = null
    /**
     * Last UI action received. It is only read to log an action when its class differs from the
     * previous one.
     */
    private var uiAction: BVOTTUiActionListener.UiAction? = null
    internal var actionTrigger: ActionTrigger? = null
    internal var isStopped = false
    internal var isRestarting = false
    /**
     * While true, a stop event is reported with the SeekBegin reason, whatever stopEventTrigger
     * holds.
     */
    private var isSeeking = false
    /**
     * Sum in milliseconds of every play span closed by sendVideoPlaybackStopped. It is reported on
     * exit and cleared by restart.
     */
    private var totalPlayedDuration = 0L

    private val dispatcher: CoroutineDispatcher = Dispatchers.Main
    private val job: CompletableJob = SupervisorJob()

    /**
     * Created with no replay or buffer, so emit waits for all current collectors, and an event
     * emitted while nobody collects is lost.
     */
    internal val eventFlow = MutableSharedFlow<Event>()

    /**
     * Epoch-millisecond marks where -1 means unset. Of these, only playStartTime is read here, to
     * gate and measure stop events.
     */
    internal var bufferStartTime = -1L
    internal var playStartTime = -1L
    internal var seekStartTime = -1L
    internal var pauseStartTime = -1L

    internal var playEventTrigger: PlayEventTrigger = PlayEventTrigger.Begin
    internal var stopEventTrigger: StopEventTrigger = StopEventTrigger.Buffer
    internal var exitEventTrigger: ExitEventTrigger = ExitEventTrigger.Exit

    /**
     * Shared, mutable start/end state for each event pair. Each listed event appears in only one
     * pair. End events are sent only while their pair is started.
     */
    private val pairedEvents: List<PairedEvent> =
        listOf(
            PairedEvent(
                "Began Paired Event",
                CallbackEvent.VideoPlaybackBegan,
                CallbackEvent.VideoPlaybackExit,
            ),
            PairedEvent(
                "Play Paired Event",
                CallbackEvent.VideoPlaybackPlay,
                CallbackEvent.VideoPlaybackStopped,
            ),
            PairedEvent(
                "Buffering Paired Event",
                CallbackEvent.VideoPlaybackBufferingBegan,
                CallbackEvent.VideoPlaybackBufferingEnded,
            ),
            PairedEvent(
                "Seeking Paired Event",
                CallbackEvent.VideoPlaybackSeekingBegan,
                CallbackEvent.VideoPlaybackSeekingEnded,
            ),
        )

    private data class PairedEvent(
        val name: String,
        val startEvent: CallbackEvent,
        val endEvent: CallbackEvent,
        var isStarted: Boolean = false,
    )

    internal enum class PlayEventTrigger {
        Begin,
        Resume,
        ;

        // Returns the EventReason string value, unlike ExitEventTrigger, which returns the enum
        // itself.
        fun toReason(): String =
            when (this) {
                Begin -> EventReason.Begin.value
                Resume -> EventReason.Resume.value
            }
    }

    /**
     * Buffer and Other have no branch of their own in sendVideoPlaybackStopped and both produce
     * the Others reason.
     */
    internal enum class StopEventTrigger {
        Buffer,
        Pause,
        End,
        Error,
        PlayFromBeginning,
        Other,
        ;
    }

    /**
     * Next and Previous make restart send the exit event before it clears the session.
     */
    internal enum class ExitEventTrigger {
        Exit,
        Previous,
        Next,
        ;

        fun toEventReason(): EventReason =
            when (this) {
                Exit -> EventReason.Exit
                Previous -> EventReason.Previous
                Next -> EventReason.Next
            }
    }

    internal fun dispatchEvent(
        event: CallbackEvent,
        properties: HashMap<String, Any>,
    ) {
        // A missing session or media parameter does not block the event. The field is sent empty
        // instead.
        val sessionIdProperty: String =
            sessionId ?: run {
                logger?.logDebug(TAG, "sessionId is null")
                ""
            }
        val contentIdProperty: String =
            mediaParam?.id ?: run {
                logger?.logDebug(TAG, "mediaParam is null")
                ""
            }
        val contentTypeProperty: String =
            mediaParam?.contentType?.toContentTypeLabel() ?: run {
                logger?.logDebug(TAG, "mediaParam is null")
                ""
            }

        // Writes into the caller's map, replacing any of these keys the caller already set.
        properties[CallbackEventProperty.PlaybackSessionId.key] = sessionIdProperty
        properties[CallbackEventProperty.ContentId.key] = contentIdProperty
        properties[CallbackEventProperty.ContentType.key] = contentTypeProperty

        // Recorded before the allowlist check, so a blocked event still counts for duplicate
        // suppression and pair tracking.
        currentEvent = event

        // For example, dispatching VideoPlaybackPlay marks the play pair as started, and a later
        // VideoPlaybackStopped clears it again.
        pairedEvents.find { it.startEvent == event }?.also {
            logger?.logError(TAG, "start pared event: ${it.name}")
            it.isStarted = true
        }
        pairedEvents.find { it.endEvent == event }?.also {
            logger?.logError(TAG, "end pared event: ${it.name}")
            it.isStarted = false
        }

        if (event in eventAllowedUseCase.allowedEvents) {
            logger?.logError(TAG, "onEvent: eventName=${event.eventName}, properties=$properties")
            // Emission runs on the main dispatcher under a SupervisorJob, so one failed emit does
            // not cancel other pending emits.
            launch {
                eventFlow.emit(Event(event.eventName, properties))
            }
        } else {
            logger?.logError(
                TAG,
                "Event not allowed: eventName=${event.eventName}, properties=$properties",
            )
        }
    }

    override fun onUiAction(action: BVOTTUiActionListener.UiAction) {
        // Compares classes, not values, so a stream of Seeking updates with changing positions is
        // logged once.
        if (uiAction?.javaClass != action.javaClass) {
            logger?.logError(TAG, "onUiAction: $action")
        }
        uiAction = action

        when (action) {
            is BVOTTUiActionListener.UiAction.SeekStart -> {
                // Set before the stop event so its reason becomes SeekBegin. The stop must come
                // before SeekingBegan, otherwise the stop would be suppressed as a repeat only
                // when the same event was last.
                isSeeking = true
                sendVideoPlaybackStopped()
                sendSeekingBegan(action.position)
            }

            is BVOTTUiActionListener.UiAction.Seeking -> {
                isSeeking = true
            }

            is BVOTTUiActionListener.UiAction.SeekEnd -> {
                // Cleared first so later stops use the normal trigger. SeekingEnded is sent only
                // if SeekingBegan opened the seeking pair.
                isSeeking = false
                sendSeekingEnded(action.position)
            }

            BVOTTUiActionListener.UiAction.ControllerShow -> {
                val callbackEvent = CallbackEvent.ControllerShow
                if (isEventAlreadySent(callbackEvent)) {
                    return
                }
                dispatchEvent(callbackEvent, hashMapOf())
            }

            BVOTTUiActionListener.UiAction.ControllerHide -> {
                val callbackEvent = CallbackEvent.ControllerHide
                if (isEventAlreadySent(callbackEvent)) {
                    return
                }
                dispatchEvent(callbackEvent, hashMapOf())
            }

            // Only sets the reason for the next stop event. Nothing is dispatched here.
            BVOTTUiActionListener.UiAction.PlayFromBeginning ->
                stopEventTrigger = StopEventTrigger.PlayFromBeginning

            is BVOTTUiActionListener.UiAction.OpSkip -> {
                // Not checked for duplicates, so every skip is reported. Times are converted to
                // seconds, e.g. 90_000 ms becomes 90.0.
                dispatchEvent(
                    CallbackEvent.OpSkip,
                    hashMapOf(
                        CallbackEventProperty.TriggerMethod.key to action.method.value,
                        CallbackEventProperty.SkipFrom.key to millisToSeconds(action.skipFromMs),
                        CallbackEventProperty.SkipTo.key to millisToSeconds(action.skipToMs),
                    ),
                )
            }

            BVOTTUiActionListener.UiAction.SettingPanelShow -> {
                val callbackEvent = CallbackEvent.SettingPanelShow
                if (isEventAlreadySent(callbackEvent)) {
                    return
                }
                dispatchEvent(callbackEvent, hashMapOf())
            }

            BVOTTUiActionListener.UiAction.SettingPanelHide -> {
                val callbackEvent = CallbackEvent.SettingPanelHide
                if (isEventAlreadySent(callbackEvent)) {
                    return
                }
                dispatchEvent(callbackEvent, hashMapOf())
            }

            else -> Unit
        }
    }

    /**
     * Example: ControllerShow twice in a row sends once, but ControllerShow, OpSkip,
     * ControllerShow sends both.
     */
    internal fun isEventAlreadySent(event: CallbackEvent): Boolean {
        val isSkip = currentEvent == event
        if (isSkip) {
            logger?.logError(TAG, "skip ${currentEvent?.eventName} event due to it is sent before")
        }
        return isSkip
    }

    /**
     * Gives launch in dispatchEvent the main dispatcher and the shared supervisor job.
     */
    override val coroutineContext: CoroutineContext
        get() = job + dispatcher

    @VisibleForTesting
    fun isPairedEventStarted(event: CallbackEvent): Boolean = pairedEvents.find { it.endEvent == event }?.isStarted == true

    fun restart(
        param: BVOTTMediaParam?,
        playWhenReady: Boolean,
    ) {
        logger?.logError(TAG, "restart: param=$param, playWhenReady=$playWhenReady")

        // Runs before the reset because the exit event reads the session id, media, played total
        // and exit trigger that are cleared below.
        if (exitEventTrigger == ExitEventTrigger.Next || exitEventTrigger == ExitEventTrigger.Previous) {
            sendVideoPlaybackExit()
        }

        isRestarting = true
        sessionId = null
        mediaParam = null
        currentEvent = null
        playbackException = null
        uiAction = null
        bufferStartTime = -1L
        playStartTime = -1L
        seekStartTime = -1L
        pauseStartTime = -1L
        totalPlayedDuration = 0L

        playEventTrigger = PlayEventTrigger.Begin
        stopEventTrigger = StopEventTrigger.Buffer
        exitEventTrigger = ExitEventTrigger.Exit
        isStopped = false
        isRestarting = false
        isSeeking = false

        // Clears every pair, so no end event can be sent for the old session after a restart.
        pairedEvents.forEach {
            logger?.logError(TAG, "reset pared event: ${it.name}")
            it.isStarted = false
        }
    }

    @VisibleForTesting
    fun sendVideoPlaybackExit() {
        val callbackEvent = CallbackEvent.VideoPlaybackExit
        // Sent only once per began/exit pair, never twice in a row, and not while a restart is
        // under way.
        if (!isEventAlreadySent(callbackEvent) && isPairedEventStarted(callbackEvent) && !isRestarting) {
            // A ratio, not a percentage, e.g. position 30_000 ms of a 120_000 ms duration gives
            // 0.25.
            val exitAtPercentage =
                (playerInfoProvider.currentPosition.toDouble() / playerInfoProvider.duration).toFloat()
            val properties =
                hashMapOf<String, Any>(
                    CallbackEventProperty.VideoPlaybackExitAtPercentage.key to exitAtPercentage,
                    CallbackEventProperty.VideoTotalPlayedDuration.key to millisToSeconds(totalPlayedDuration),
                    CallbackEventProperty.Reason.key to exitEventTrigger.toEventReason().value,
                )
            dispatchEvent(callbackEvent, properties)
        }
    }

    @VisibleForTesting
    fun sendSeekingBegan(positionMs: Long) {
        val callbackEvent = CallbackEvent.VideoPlaybackSeekingBegan
        if (isEventAlreadySent(callbackEvent)) {
            return
        }
        dispatchEvent(
            callbackEvent,
            hashMapOf<String, Any>(CallbackEventProperty.SeekFrom.key to millisToSeconds(positionMs)),
        )
    }

    @VisibleForTesting
    fun sendSeekingEnded(positionMs: Long) {
        val callbackEvent = CallbackEvent.VideoPlaybackSeekingEnded
        if (isEventAlreadySent(callbackEvent) || !isPairedEventStarted(callbackEvent)) {
            return
        }
        dispatchEvent(
            callbackEvent,
            hashMapOf<String, Any>(CallbackEventProperty.SeekTo.key to millisToSeconds(positionMs)),
        )
    }

    @VisibleForTesting
    fun sendVideoPlaybackStopped() {
        // No play start recorded means there is no span to measure.
        if (playStartTime == -1L) {
            return
        }
        val callbackEvent = CallbackEvent.VideoPlaybackStopped
        if (isEventAlreadySent(callbackEvent) || !isPairedEventStarted(callbackEvent)) {
            return
        }
        // Example: playStartTime 10_000 and now 25_500 give 15_500 ms, reported as 15.5 s and
        // added to the running total.
        val playedDuration = System.currentTimeMillis() - playStartTime
        totalPlayedDuration += playedDuration
        val reason =
            if (isSeeking) {
                EventReason.SeekBegin
            } else {
                when (stopEventTrigger) {
                    // A pause counts as a button click only when the recorded trigger is a user
                    // action.
                    StopEventTrigger.Pause ->
                        if (actionTrigger == ActionTrigger.User) EventReason.ButtonClickPause else EventReason.Others
                    StopEventTrigger.End -> EventReason.Ended
                    StopEventTrigger.Error -> EventReason.Error
                    StopEventTrigger.PlayFromBeginning -> EventReason.ButtonClickPlayFromTheBeginning
                    else -> EventReason.Others
                }
            }
        dispatchEvent(
            callbackEvent,
            hashMapOf<String, Any>(
                CallbackEventProperty.VideoPlayedDuration.key to millisToSeconds(playedDuration),
                CallbackEventProperty.Reason.key to reason.value,
            ),
        )
    }

    companion object {
        /**
         * Converts through kotlin.time, so 1_500 ms becomes 1.5f.
         */
        internal fun millisToSeconds(millis: Long) = millis.milliseconds.toDouble(DurationUnit.SECONDS).toFloat()

        /**
         * The when is used as an expression and must be exhaustive, so a new content type fails to
         * compile until it gets a label here.
         */
        internal fun BVOTTContentType.toContentTypeLabel() =
            when (this) {
                BVOTTContentType.VOD -> "VOD"
                BVOTTContentType.TRAILER -> "Trailer"
                BVOTTContentType.OFFLINE -> "Offline"
                BVOTTContentType.BONUS -> "Bonus"
                BVOTTContentType.IP_LINEAR -> "IP Linear"
                BVOTTContentType.SELF_LINEAR -> "Self Linear"
                BVOTTContentType.PAID_LIVE -> "Paid Live"
                BVOTTContentType.PAID_LIVE_TEST -> "Paid Live Test"
            }

        /**
         * The key depends on direction and the value on source type. For example, Next with a URL
         * source gives the next-content-id key paired with the streaming URL. A missing
         * sub-parameter yields an empty value.
         */
        internal fun buildLinkedContentPair(
            param: BVOTTMediaParam,
            type: LinkedType,
        ): Pair<String, String> {
            val key =
                when (type) {
                    LinkedType.Next -> CallbackEventProperty.NextContentId.key
                    LinkedType.Previous -> CallbackEventProperty.PreviousContentId.key
                }
            val value =
                when (param.sourceType) {
                    SourceType.ID -> param.idSourceParam?.contentId
                    SourceType.URL -> param.manifestSourceParam?.streamingUrl
                    SourceType.Offline -> param.offlineSourceParam?.contentId
                }
            return key to (value ?: "")
        }

        @VisibleForTesting
        const val TAG = "CallbackEvent"
    }
}
