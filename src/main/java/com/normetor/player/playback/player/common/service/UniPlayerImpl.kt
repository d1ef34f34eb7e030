/*
 * Drives playback for a queue of media configs. setMediaConfigs loads the queue into the playback
 * manager and attaches the player event listener; startPlayback then launches on the main scope
 * and runs the online, offline or legacy offline use case, and every response is sent to
 * useCaseCollector. A successful response stores content info or capability, or hands a media
 * bundle to the playback manager, whose callback applyPlayback sets DRM headers and live latencies
 * and prepares the player source. Player events come back through playerEventListener, which sends
 * analytics events, drives the progress job, maps errors and schedules retries. Errors from either
 * path end in handleError, which stops playback and then restarts it or forwards the event. All
 * coroutines are children of supervisorJob: stopPlayback cancels only the children, while release
 * cancels the scope itself.
 */
package com.normetor.player.playback.player.common.service

import android.content.Context
import android.util.Log
import com.normetor.ottfs.player.data.BVPlaybackError
import com.normetor.ottfs.player.data.BVPlaybackErrorType
import com.normetor.ottfs.player.data.BVPlaybackState
import com.normetor.ottfs.player.header.CustomDrmLicenseHeader
import com.normetor.ottfs.player.header.DrmLicenseHeader
import com.normetor.ottfs.player.listener.BVPlayerEventListener
import com.normetor.player.playback.internal.common.api.data.Capability
import com.normetor.player.playback.internal.common.data.MediaBundle
import com.normetor.player.playback.internal.common.data.Playback
import com.normetor.player.playback.internal.common.data.manager.PlaybackManagerImpl
import com.normetor.player.playback.internal.common.extension.toBVPlayerSource
import com.normetor.player.playback.internal.common.log.PaaSLogger
import com.normetor.player.playback.internal.common.service.PaaSPlayerModelImpl
import com.normetor.player.playback.internal.common.service.usecase.utils.CreatePlaybackSeekDataProviderUseCase
import com.normetor.player.playback.internal.common.service.usecase.utils.base.UseCaseResult
import com.normetor.player.playback.internal.common.util.KKLog
import com.normetor.player.playback.internal.common.util.thumbnail.PlaybackSeekDataProviderImpl
import com.normetor.player.playback.player.common.ContentType
import com.normetor.player.playback.player.common.Quality
import com.normetor.player.playback.player.common.Subtitle
import com.normetor.player.playback.player.common.UniContract
import com.normetor.player.playback.player.common.callback.ErrorEventCallback
import com.normetor.player.playback.player.common.callback.StateEventListener
import com.normetor.player.playback.player.common.UniPlayer
import com.normetor.player.playback.player.common.UniProvider
import com.normetor.player.playback.player.common.data.Content
import com.normetor.player.playback.player.common.data.MediaConfig
import com.normetor.player.playback.player.common.data.mode.DrmLicenseStrategy
import com.normetor.player.playback.player.common.event.error.PlayerErrorType
import com.normetor.player.playback.player.common.event.error.UniErrorEvent
import com.normetor.player.playback.player.domain.usecases.base.FlowBaseUseCase
import com.normetor.player.playback.player.domain.usecases.offline_playback.LegacyOfflinePlaybackUseCase
import com.normetor.player.playback.player.domain.usecases.offline_playback.OfflinePlaybackUseCase
import com.normetor.player.playback.player.domain.usecases.online_playback.OnlinePlaybackUseCase
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.analytics.AnalyticsListener
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.ExoTrackSelection
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.upstream.HttpDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import java.net.HttpURLConnection

/**
 * The player model, playback manager, logger and context are internal, so the companion's
 * applyPlayback can reach them through the instance it is handed.
 */
internal class UniPlayerImpl(
    _context: Context,
    internal val playerModel: PaaSPlayerModelImpl,
    internal val playbackManager: PlaybackManagerImpl,
    internal val logger: PaaSLogger,
    private val createPlaybackSeekDataProviderUseCase: CreatePlaybackSeekDataProviderUseCase,
    private val onlinePlaybackUseCase: OnlinePlaybackUseCase,
    private val offlinePlaybackUseCase: OfflinePlaybackUseCase,
    private val legacyOfflinePlaybackUseCase: LegacyOfflinePlaybackUseCase
) : UniPlayer {
    companion object {
        private const val TAG = "UniPlayerImpl"
        /**
         * Passed as the callback to setPlaybackFromBundle, with the instance given explicitly
         * because the companion has no receiver of its own. It installs a DRM license strategy
         * when the current config's first source has DRM headers, chooses live latency bounds,
         * prepares the player source from the playback's url, and only then stamps the ready time
         * and reports onPlayerReady with the PSE flag.
         */
        private fun applyPlayback(impl: UniPlayerImpl, playback: Playback) {
            val url = playback.url
            val b = impl.playbackManager
            var isPSE = false
            // Only sources[0] is read, so the current config needs at least one source. Each
            // license header gets its own HashMap copy of the headers.
            b.getCurrentMediaConfig().sources[0].drm?.headers?.let { headers ->
                b.playback?.run {
                    drmLicenseStrategy = object : DrmLicenseStrategy {
                        override fun createLicenseHeader(): DrmLicenseHeader {
                            return CustomDrmLicenseHeader(HashMap(headers))
                        }
                    }
                }
            }

            b.playback?.let { current ->
                isPSE = current.enablePSE && b.pendingIndex == -720

                // With enableD3 the latency values are 1000 and 2000 ms. Otherwise they are 10000
                // and 20000 ms, and any ultra low live config has its minimum and maximum speed
                // pinned to 1.0, which leaves no range for speed changes.
                if (current.enableD3) {
                    b.setLiveMaxLatency(1000L)
                    b.setLiveTargetLatency(2000L)
                    b.setLiveMinLatency(1000L)
                } else {
                    b.setLiveMaxLatency(10000L)
                    b.setLiveTargetLatency(20000L)
                    b.setLiveMinLatency(10000L)

                    b.playback?.ultraLowLiveConfig?.run {
                        minPlaybackSpeed = 1.0f
                        maxPlaybackSpeed = 1.0f
                    }
                }
            }

            b.playback?.let {
                val playWhenReady = b.getCurrentMediaConfig().playWhenReady
                val startTimeMs = b.getCurrentMediaConfig().startTimeMs
                // contentId keeps the url so that the recovery paths in playerEventListener can
                // prepare the same source again.
                impl.contentId = url

                // The start position and playWhenReady come from the current media config, not
                // from the bundle.
                impl.playerModel.prepareSource(impl.context, it.toBVPlayerSource(url, startTimeMs, playWhenReady))
            }

            KKLog.log("PaaSLogger", "onPlayerReady()")
            val handler = impl.logger.eventHandler
            handler.loggerHelper.playerReadyTime = System.currentTimeMillis()
            // pseEnabled is stored before onPlayerReady fires, so the logger already holds the
            // same flag that the callback receives.
            handler.commonProperty.pseEnabled = isPSE
            impl.modelCallback?.onPlayerReady(impl.playerModel.player, isPSE)
        }
    }

    /**
     * Parent of every coroutine launched here. As a SupervisorJob, one failing child does not
     * cancel its siblings. Because stopPlayback cancels only the children, the scope stays usable
     * for the next startPlayback.
     */
    val supervisorJob = SupervisorJob()
    /**
     * Main.immediate starts launched code at once when the caller is already on the main thread,
     * so player calls inside these coroutines run on the main thread.
     */
    val scope = CoroutineScope(Dispatchers.Main.immediate + supervisorJob)

    /**
     * Every call on it is null-safe, so model events raised before it is set are dropped.
     */
    var modelCallback: UniContract.ModelCallback? = null
    /**
     * Only the application context is kept, so holding it does not keep an activity alive.
     */
    internal val context = _context.applicationContext

    /**
     * Set on the player model in setMediaConfigs, which routes player events into the logging,
     * progress and retry logic below.
     */
    private val playerEventListener = object : BVPlayerEventListener {
        // Each repeat of a looping item sends a loop change event, then a fresh play event at the
        // current position.
        override fun onMediaItemRepeated(item: MediaItem?) {
            val handler = logger.eventHandler
            handler.sendEvent("playback_loop_change", emptyMap())
            // Positions are divided by 1000.0f before they are sent, so 1500 ms is reported as
            // 1.5.
            handler.sendEvent("play", mapOf("current_position" to handler.loggerHelper.currentPositionMs() / 1000.0f))
        }

        override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {
            val speed = playbackParameters.speed
            KKLog.log("PaaSLogger", "onPlaybackSpeedChange")
            val handler = logger.eventHandler
            val position = handler.loggerHelper.currentPositionMs()
            handler.sendEvent(
                "playback_speed_change",
                mapOf("playback_speed" to speed, "current_position" to position / 1000.0f)
            )
        }

        // Checks run in order. Falling behind the live window restarts the source at 0. HTTP
        // response-code failures are retried after a delay. Anything else is mapped to a
        // PlayerErrorType and passed to handleError.
        override fun onPlayerError(error: BVPlaybackError) {
            Log.e(TAG, "onPlayerError: $error")
            if (error.isBehindLiveWindow()) {
                Log.w(TAG, "--------------------- onBehindLiveWindowError ---------------------")
                // This path does not touch retryCount. The player is stopped, seekToStart is
                // called, and the source is prepared again at position 0 with playWhenReady true.
                playerModel.stopPlayback()
                playerModel.seekToStart()

                playbackManager.playback?.let {
                    playerModel.prepareSource(context, it.toBVPlayerSource(contentId, 0L, true))
                }
                return
            }

            // HTTP response-code errors are absorbed while retryCount is below 3: progress updates
            // pause for 5000 ms, then the source is prepared again from the last position and
            // progress updates restart. retryCount is shared with the HTTP retries in handleError.
            if (error.cause is HttpDataSource.InvalidResponseCodeException && retryCount < maxRetries) {
                stopProgressUpdates()
                // Captured before the 5000 ms delay and used as the start position of the source
                // that is prepared again.
                val resumePositionMs = playerModel.player.currentPosition
                scope.launch {
                    delay(5000L)
                    playbackManager.playback?.let {
                        playerModel.prepareSource(context, it.toBVPlayerSource(contentId, resumePositionMs, true))
                    }
                    startProgressUpdates()
                }

                // The counter rises when a retry is scheduled, not when it runs. Starting from 0,
                // the first three such errors each schedule a retry, and the fourth is mapped and
                // sent to handleError.
                retryCount++
                return
            }

            // Each BVPlaybackErrorType maps to the PlayerErrorType of the same name. This when has
            // no else branch, so a value added to BVPlaybackErrorType stops it from compiling
            // until it is mapped.
            val errorType = when (error.type) {
                BVPlaybackErrorType.UNKNOWN -> PlayerErrorType.UNKNOWN_ERROR
                BVPlaybackErrorType.DECODER_INITIALIZATION -> PlayerErrorType.DECODER_INITIALIZATION
                BVPlaybackErrorType.DECODER_QUERY -> PlayerErrorType.DECODER_QUERY
                BVPlaybackErrorType.AUDIO_CONFIGURATION -> PlayerErrorType.AUDIO_CONFIGURATION
                BVPlaybackErrorType.AUDIO_INITIALIZATION -> PlayerErrorType.AUDIO_INITIALIZATION
                BVPlaybackErrorType.AUDIO_WRITE -> PlayerErrorType.AUDIO_WRITE
                BVPlaybackErrorType.AUDIO_VIDEO_DECODER -> PlayerErrorType.AUDIO_VIDEO_DECODER
                BVPlaybackErrorType.METADATA_DECODER -> PlayerErrorType.METADATA_DECODER
                BVPlaybackErrorType.SUBTITLE_DECODER -> PlayerErrorType.SUBTITLE_DECODER
                BVPlaybackErrorType.MEDIA_SOURCE -> PlayerErrorType.MEDIA_SOURCE
                BVPlaybackErrorType.DRM_SESSION -> PlayerErrorType.DRM_SESSION
                BVPlaybackErrorType.UNSUPPORTED_DRM -> PlayerErrorType.UNSUPPORTED_DRM
                BVPlaybackErrorType.NO_DRM_INFO -> PlayerErrorType.NO_DRM_INFO
                BVPlaybackErrorType.CRYPTO -> PlayerErrorType.CRYPTO
                BVPlaybackErrorType.CRYPTO_NO_KEY -> PlayerErrorType.CRYPTO_NO_KEY
                BVPlaybackErrorType.CRYPTO_KEY_EXPIRED -> PlayerErrorType.CRYPTO_KEY_EXPIRED
                BVPlaybackErrorType.CRYPTO_RESOURCE_BUSY -> PlayerErrorType.CRYPTO_RESOURCE_BUSY
                BVPlaybackErrorType.CRYPTO_INSUFFICIENT_OUTPUT_PROTECTION -> PlayerErrorType.CRYPTO_INSUFFICIENT_OUTPUT_PROTECTION
                BVPlaybackErrorType.CRYPTO_SESSION_NOT_OPENED -> PlayerErrorType.CRYPTO_SESSION_NOT_OPENED
                BVPlaybackErrorType.CRYPTO_UNSUPPORTED_OPERATION -> PlayerErrorType.CRYPTO_UNSUPPORTED_OPERATION
                BVPlaybackErrorType.MULTI_MEDIA_CLOCKS -> PlayerErrorType.MULTI_MEDIA_CLOCKS
            }
            handleError(UniErrorEvent.PlayerError(errorType))
        }

        override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: BVPlaybackState) {
            KKLog.log("PaaS", "Play When Ready $playWhenReady, Player State ${playbackState.name}")

            // The state is converted by name with valueOf, so UniProvider.PlaybackState needs a
            // constant named like every BVPlaybackState; otherwise valueOf throws.
            stateListener?.onStateChanged(UniProvider.PlaybackState.valueOf(playbackState.name))

            val player = playerModel.player
            when (playbackState) {
                BVPlaybackState.READY -> {
                    logger.onPlaybackBegan()

                    // setMediaConfigs raises pendingLiveInit, so the live window is measured once,
                    // at the first READY after new configs are loaded.
                    if (pendingLiveInit) {
                        pendingLiveInit = false
                        updateLiveWindow()
                    }

                    // While playing, timers and the progress job run. When paused near the end,
                    // timers start, stop and reset at once, progress stops and a final position is
                    // pushed. Any other pause stops timers without resetting them and sends one
                    // position update.
                    if (player.isPlaying) {
                        logger.startTimers()
                        startProgressUpdates()
                    } else if (playerModel.isNearEnd()) {
                        logger.startTimers()
                        startProgressUpdates()
                        logger.stopTimers()
                        logger.resetTimers()
                        stopProgressUpdates()
                        modelCallback?.onPositionChanged(playerModel.player.currentPosition)
                    } else {
                        logger.stopTimers()
                        stopProgressUpdates()
                        modelCallback?.onPositionChanged(playerModel.player.currentPosition)
                    }

                    // Every READY on a live window calls setRepeatMode(false).
                    if (player.isCurrentWindowLive) {
                        playerModel.setRepeatMode(false)
                    }
                }

                BVPlaybackState.ENDED -> {
                    // ENDED resets the timers as well as stopping them. It reports the final
                    // position once, because the progress job is cancelled here.
                    logger.stopTimers()
                    logger.resetTimers()
                    stopProgressUpdates()
                    modelCallback?.onPositionChanged(playerModel.player.currentPosition)
                }

                BVPlaybackState.BUFFERING -> {
                    // Buffering is reported only from the logger states VideoStarted and SeekingEnded
                    val state = logger.state
                    if (state == PaaSLogger.State.VideoStarted || state == PaaSLogger.State.SeekingEnded) {
                        logger.state = PaaSLogger.State.VideoBuffing
                        val handler = logger.eventHandler
                        handler.sendEvent(
                            "playback_video_buffering_began",
                            mapOf("current_position" to handler.loggerHelper.currentPositionMs() / 1000.0f)
                        )
                    }
                }

                else -> { }
            }

            // modelCallback gets the raw state last, after the listener, logger and progress work
            // above.
            modelCallback?.onPlaybackStateChanged(playbackState)
        }

        // Compares each selection's format with the last audio and subtitle languages seen. A
        // change event is sent only when a language differs and the logger is not Ended, but the
        // stored language is updated even when the event is suppressed.
        override fun onTracksChanged(trackGroups: TrackGroupArray, trackSelections: TrackSelectionArray) {
            trackSelections.all.let { trackSelectionArray ->
                var subtitleFlag = false
                // Example: audio "en" then "ja". The first call sends en, because audioLanguage
                // starts empty, and the second sends ja. A third call with ja sends nothing.
                trackSelectionArray.forEach { trackSelection ->
                    if (trackSelection is ExoTrackSelection) {
                        trackSelection.getSelectedFormat()?.let { format ->
                            if (format.sampleMimeType?.contains("audio") == true) {
                                format.language?.let { audioLang ->
                                    if (audioLang != audioLanguage) {
                                        KKLog.log("PaaSLogger", "onPlaybackAudioTrackChange")
                                        if (logger.state != PaaSLogger.State.Ended) {
                                            logger.eventHandler.sendEvent(
                                                "playback_audio_track_change",
                                                mapOf("lang" to audioLang)
                                            )
                                        }
                                        audioLanguage = audioLang
                                    }
                                }
                            } else if (format.sampleMimeType?.contains("text") == true) {
                                format.language?.let { textLang ->
                                    if (textLang != subtitleLanguage) {
                                        KKLog.log("PaaSLogger", "onPlaybackSubtitleTrackChange")
                                        if (logger.state != PaaSLogger.State.Ended) {
                                            logger.eventHandler.sendEvent(
                                                "playback_subtitle_change",
                                                mapOf("lang" to textLang)
                                            )
                                        }
                                        subtitleLanguage = textLang
                                    }
                                    // Only a text format that has a language marks subtitles as on
                                    // for this call; a text format without a language leaves
                                    // subtitleFlag false.
                                    subtitleSelected = true
                                    subtitleFlag = true
                                }
                            }
                        }
                    }
                }

                // If subtitles were on before but no text selection with a language appears now,
                // the language becomes "off" and one event is sent. Later calls without subtitles
                // send nothing, since subtitleSelected is then false.
                if (!subtitleFlag && subtitleSelected) {
                    subtitleSelected = false
                    subtitleLanguage = "off"
                    KKLog.log("PaaSLogger", "onPlaybackSubtitleTrackChange")
                    if (logger.state != PaaSLogger.State.Ended) {
                        logger.eventHandler.sendEvent("playback_subtitle_change", mapOf("lang" to subtitleLanguage))
                    }
                }
            }
        }

        override fun onVideoSizeChanged(width: Int, height: Int, unappliedRotationDegrees: Int, pixelWidthHeightRatio: Float) {
            // The logged quality comes from getCurrentQuality, which follows pendingIndex and the
            // supported qualities, not the width and height passed in. When it is null, the logger
            // is not called.
            getCurrentQuality()?.let { quality ->
                logger.onStreamingQualityChanged(quality)
            }
            if (stateListener != null) {
                KKLog.log("PaaS", "onVideoSizeChanged: width: $width, height: $height")
            }
        }

        override fun onVolumeChanged(eventTime: AnalyticsListener.EventTime, volume: Float) {
            KKLog.log("PaaSLogger", "onPlaybackAudioVolumeChange")
            logger.eventHandler.sendEvent("playback_audio_volume_change", mapOf("volume" to volume))
        }
    }
    /**
     * Shared by the HTTP retry in onPlayerError and the HTTP retries in handleError. Once it
     * reaches maxRetries, later HTTP failures skip the retry and go to the listeners.
     */
    private var retryCount: Int = 0
    private val maxRetries: Int = 3

    /**
     * Sent together with capability to the online use case on every startPlayback.
     */
    var playbackId: String? = null
    /**
     * Null until a GET_PLAYER_CAPABILITY response fills it; later online starts then send it.
     */
    var capability: Capability? = null

    /**
     * At most one progress loop runs, because startProgressUpdates cancels the previous job before
     * it launches a new one.
     */
    private var progressJob: Job? = null

    /**
     * stateListener receives every state change. errorListener, when set, takes errors instead of
     * modelCallback.
     */
    var stateListener: StateEventListener? = null
    var errorListener: ErrorEventCallback? = null

    /**
     * Nothing in this class sets it. While it is false, thumbnails are not fetched and
     * isSeekableLive returns false.
     */
    var ready: Boolean = false

    /**
     * Empty until applyPlayback stores the playback url.
     */
    private var contentId: String = ""
    private var pendingLiveInit = false
    /**
     * liveOffset and liveWindowStart are snapshots from updateLiveWindow, read by getDuration and
     * isNearLive. Both stay 0 until a live window reaches READY.
     */
    private var liveOffset: Long = 0L
    private var liveWindowStart: Long = 0L

    /**
     * Cleared before each provider is created and set only when one is returned; read by
     * isSeekableLive.
     */
    private var thumbnailAvailable: Boolean = false

    /** From the player options: without it no seek thumbnails are fetched. */
    var isThumbnailSeekingEnabled: Boolean = false
    /**
     * Replaced on each thumbnail setup that passes the ready and enabled checks, and left null
     * after an attempt that returns no provider.
     */
    internal var seekDataProvider: PlaybackSeekDataProviderImpl? = null

    /**
     * Last languages reported by onTracksChanged. An empty string means none seen yet, and "off"
     * means subtitles were deselected.
     */
    private var subtitleSelected = false
    private var subtitleLanguage: String = ""
    private var audioLanguage: String = ""

    /**
     * Responses are routed by their flag. GET_MANIFEST and the flags after GET_PLAYER_CAPABILITY
     * have no branch and are ignored.
     */
    private val useCaseCollector = object : FlowCollector<FlowBaseUseCase.Response<*>> {
        // Called for each response in turn while startPlayback collects a use case flow. Error
        // responses go to handleError, which may start the flow again.
        override suspend fun emit(value: FlowBaseUseCase.Response<*>) {
            when (value) {
                is FlowBaseUseCase.Response.Success<*> -> {
                    // Dispatched by the response's action flag
                    when (value.flag) {
                        FlowBaseUseCase.ActionFlag.GET_CONTENT_INFO -> {
                            val content = value.data as Content
                            KKLog.log("PaaS", "Content Info: $content")
                            modelCallback?.onContentChanged(content)
                            KKLog.log("PaaSLogger", "onContentUpdate()")
                            val handler = logger.eventHandler
                            val previousContent = handler.commonProperty.content
                            if (previousContent != null && content is Content.Live) {
                                previousContent as Content.Live
                            }
                            // A live update never restarts the session
                            val isUpdatedLiveContent = false
                            if (isUpdatedLiveContent) {
                                handler.endSession()
                            }
                            handler.commonProperty.content = content
                            if (isUpdatedLiveContent) {
                                handler.startSession()
                            }
                        }

                        // An online bundle sets the PSE config and hands the playback to the
                        // manager with applyPlayback as its callback. It then settles the quality
                        // cap and starts thumbnail setup before it reports onCompleted.
                        FlowBaseUseCase.ActionFlag.START_ONLINE, FlowBaseUseCase.ActionFlag.RESTART_ONLINE -> {
                            val mediaBundle = value.data as MediaBundle.OnlineMediaBundle
                            logger.eventHandler.commonProperty.pseConfig = mediaBundle.pseConfig
                            playbackManager.setPlaybackFromBundle(mediaBundle) { applyPlayback(this@UniPlayerImpl, it) }
                            val thumbnailSeekingUrl = mediaBundle.thumbnailSeekingUrl

                            // If the config gave no pending quality, -720 is chosen when the
                            // playback lists it, else the last listed resolution: [360, 480, 1080]
                            // gives 1080. With no resolutions it stays null and no cap is set.
                            if (playbackManager.pendingIndex == null) {
                                playbackManager.pendingIndex = playbackManager.playback?.resolutions?.let {
                                    if (it.contains(-720)) -720 else it.lastOrNull()
                                }
                            }
                            playbackManager.pendingIndex?.let {
                                // -720 maps to getMaxResolutionHeight (480 for [360, 480, 1080]).
                                // Any other value is used as the height limit directly, and a null
                                // height leaves the cap unchanged.
                                val resolutionHeight = when (it) {
                                    -720 -> getMaxResolutionHeight()
                                    else -> it
                                }
                                resolutionHeight?.let { height ->
                                    playerModel.setMaxVideoHeight(height)
                                }
                            }
                            // Runs as a child of scope, so stopPlayback's cancelChildren cancels
                            // it as well.
                            scope.launch {
                                handleGetThumbnailSeeking(thumbnailSeekingUrl)
                            }
                            modelCallback?.onCompleted()
                        }

                        FlowBaseUseCase.ActionFlag.START_OFFLINE, FlowBaseUseCase.ActionFlag.RESTART_OFFLINE -> {
                            val mediaBundle = value.data as MediaBundle.OfflineMediaBundle
                            // An offline bundle always reports PSE as off and skips quality
                            // capping and thumbnail setup.
                            logger.eventHandler.commonProperty.pseConfig = false
                            playbackManager.setPlaybackFromBundle(mediaBundle) { applyPlayback(this@UniPlayerImpl, it) }
                            modelCallback?.onCompleted()
                        }

                        FlowBaseUseCase.ActionFlag.GET_PLAYER_CAPABILITY -> {
                            capability = value.data as Capability
                        }

                        else -> {}
                    }
                }
                is FlowBaseUseCase.Response.Error -> {
                    handleError(value.error)
                }
                else -> {}
            }
        }
    }

    /**
     * Rejects zero and negative speeds by returning false; any positive value is applied and
     * reported.
     */
    override fun trySetSpeed(speed: Float): Boolean {
        if (speed <= 0f) return false
        setSpeed(speed)
        return true
    }

    /**
     * Applies the speed with no range check and sends speed_setting_change at the current position
     * in seconds.
     */
    override fun setSpeed(speed: Float) {
        playerModel.player.speed = speed

        val handler = logger.eventHandler
        val position = handler.loggerHelper.currentPositionMs()
        handler.sendEvent(
            "speed_setting_change",
            mapOf("playback_speed" to speed, "current_position" to position / 1000.0f)
        )
    }

    /**
     * Also used by the retries in handleError and by episode changes. Inside the coroutine,
     * analytics are re-enabled, the init time is stamped, previous content is cleared and
     * onReleased is sent. Only then is a use case chosen by the current config's content type.
     * collect suspends until that flow completes.
     */
    override fun startPlayback() {
        scope.launch {
            val handler = logger.eventHandler
            handler.enabled = true
            KKLog.log("PaaSLogger", "onPlaybackInit()")
            handler.loggerHelper.playbackInitTime = System.currentTimeMillis()

            logger.eventHandler.commonProperty.content = null
            modelCallback?.onReleased()

            val mediaConfig = playbackManager.getCurrentMediaConfig()
            when (mediaConfig.contentType) {
                ContentType.Online -> {
                    val onlinePlaybackParam = OnlinePlaybackUseCase.OnlinePlaybackParam(capability, playbackId)
                    onlinePlaybackUseCase.execute(onlinePlaybackParam)
                        .flowOn(onlinePlaybackUseCase.dispatcher)
                        .collect(useCaseCollector)
                }

                ContentType.Offline -> {
                    val source = playbackManager.getCurrentMediaConfig().sources[0].url
                    // A source that does not start with "http", such as a local path, uses the
                    // legacy use case. Both http and https URLs use the regular offline use case.
                    if (!source.startsWith("http")) {
                        legacyOfflinePlaybackUseCase.execute(Unit)
                            .flowOn(legacyOfflinePlaybackUseCase.dispatcher)
                            .collect(useCaseCollector)
                    } else {
                        offlinePlaybackUseCase.execute(Unit)
                            .flowOn(offlinePlaybackUseCase.dispatcher)
                            .collect(useCaseCollector)
                    }
                }
            }
        }
    }

    /**
     * The interval scales with speed: at 2.0 the loop waits 500 ms, and at 0.5 it waits 2000 ms.
     */
    private fun startProgressUpdates() {
        // start interval update
        progressJob?.cancel()
        progressJob = scope.launch {
            // The loop ends when progressJob is cancelled. delay is cancellable too, so cancelling
            // the job stops a pending wait at once.
            while (isActive) {
                modelCallback?.onPositionChanged(playerModel.player.currentPosition)
                delay((1000L / playerModel.player.speed).toLong())
            }
        }
    }

    /**
     * Cancels every child coroutine, including pending retries, the progress loop and running use
     * case flows, but keeps the scope usable. Analytics stay disabled until startPlayback enables
     * them again.
     */
    override fun stopPlayback() {
        supervisorJob.cancelChildren()

        logger.stopTimers()
        logger.resetTimers()
        logger.eventHandler.enabled = false

        if (playerModel.player.isPlaying) {
            playerModel.pausePlayback()
        }
        playerModel.stopPlayback()

        stopProgressUpdates()
    }

    internal fun stopProgressUpdates() {
        progressJob?.cancel()
    }

    /**
     * For a live window, stores the current live offset (floored at 0) and the wall-clock start of
     * the time-shift buffer. A depth of 7,200,000 ms at time T gives T − 7,200,000, and a missing
     * manifest gives 0. For any other window both values stay as they were.
     */
    internal fun updateLiveWindow() {
        val player = playerModel.player
        if (player.isCurrentWindowLive) {
            this@UniPlayerImpl.liveOffset = playerModel.player.currentLiveOffset.coerceAtLeast(0)
            this@UniPlayerImpl.liveWindowStart = player.currentManifest?.timeShiftBufferDepthMs?.let {
                System.currentTimeMillis() - it
            }?: 0
        }
    }

    /**
     * A zero request is ignored. The target is capped at getDuration: position 50,000 plus 30,000
     * with a duration of 60,000 seeks to 60,000. It does not go through seekTo, so no "seek" event
     * is sent.
     */
    override fun forward(requestedMs: Long) {
        if (requestedMs == 0L) return

        KKLog.log("PaaSLogger", "onForwardPlayback()")
        logger.state = PaaSLogger.State.VideoForward
        logger.eventHandler.sendEvent("forward", emptyMap())

        val targetPositionMs = minOf(playerModel.player.currentPosition + requestedMs, getDuration())

        // Progress stays stopped until a later READY while playing restarts it.
        stopProgressUpdates()

        modelCallback?.onProgressUpdated(targetPositionMs, playerModel.player.bufferedPosition, getDuration(), isNearLive())
        notifySeekEnded(targetPositionMs)
    }

    override fun getMediaConfig(): MediaConfig? {
        return try {
            // Any exception from getCurrentMediaConfig becomes null.
            playbackManager.getCurrentMediaConfig()
        } catch (e: Exception) {
            null
        }
    }

    override fun getCurrentPosition(): Long {
        return playerModel.player.currentPosition
    }

    /**
     * -720 picks the tallest supported quality at most 720 high (qualities of 480, 720 and 1080
     * give 720). Any other pendingIndex must match a height exactly, and null or an unlisted
     * height gives null.
     */
    override fun getCurrentQuality(): Quality? {
        val supportedQualities = playerModel.getVideoQualities()
        return when (playbackManager.pendingIndex) {
            -720 -> {
                supportedQualities.filter { quality ->
                    quality.resolution.height <= 720
                }.maxByOrNull {
                    it.resolution.height
                }
            }
            else -> {
                supportedQualities.firstOrNull { quality ->
                    quality.resolution.height == playbackManager.pendingIndex
                }
            }
        }
    }

    override fun getSubtitle(): Subtitle? {
        return playerModel.getCurrentSubtitle()?.let {
            Subtitle(it.language, it.label)
        }
    }

    /**
     * Returns the last listed resolution that is not above 720, so list order decides the result:
     * [1080, 480, 720] gives 720, [1080, 720, 480] gives 480, and [1080] gives null.
     */
    internal fun getMaxResolutionHeight(): Int? {
        return playbackManager.playback?.resolutions?.filter { it <= 720 }?.lastOrNull()
    }

    /**
     * For a live window: now minus liveWindowStart minus liveOffset. A window that started
     * 7,200,000 ms ago with an offset of 20,000 gives 7,180,000. Before updateLiveWindow runs,
     * liveWindowStart is 0, so the result is close to the current wall time.
     */
    override fun getDuration(): Long {
        return if (playerModel.player.isCurrentWindowLive) {
            System.currentTimeMillis() - liveWindowStart - liveOffset
        } else {
            playerModel.getMediaDuration()
        }
    }

    override fun isTimeShiftEnabled(): Boolean {
        playerModel.player.currentManifest?.let {
            // Whole seconds of buffer depth must exceed 60: 61,000 ms qualifies, while 60,999 ms
            // truncates to 60 and does not.
            return (it.timeShiftBufferDepthMs / 1000).toInt() > 60
        }
        return false
    }

    override fun isNearLive(): Boolean {
        return playerModel.player.run {
            // Near live means a dynamic window whose current offset is less than the offset
            // captured at READY plus 10,000. With 20,000 captured, an offset of 29,999 is near and
            // 30,000 is not.
            isCurrentWindowDynamic && currentLiveOffset.coerceAtLeast(0) < (this@UniPlayerImpl.liveOffset + 10000L)
        }
    }

    override fun isPlaying(): Boolean = playerModel.player.isPlaying

    /**
     * True only after ready is set, a thumbnail provider exists, and the window is not live.
     */
    override fun isSeekableLive(): Boolean = ready && thumbnailAvailable && !playerModel.player.isCurrentWindowLive

    override fun play(mediaConfig: MediaConfig) {
        listOf(mediaConfig).let { setMediaConfigs(it) }
    }

    /**
     * Replaces the whole queue, resets to the first config and takes that config's defaultQuality
     * as pendingIndex. It does not start playback, so startPlayback must follow.
     */
    override fun setMediaConfigs(mediaConfigs: List<MediaConfig>) {
        logger.eventHandler.sendEvent("playback_began_player_startup_time", emptyMap())
        this@UniPlayerImpl.pendingLiveInit = true

        playbackManager.apply {
            if (this.mediaConfigs.isNotEmpty()) {
                this.mediaConfigs.clear()
            }
            this.mediaConfigs.addAll(mediaConfigs)
            currentIndex = 0
            pendingIndex = getCurrentMediaConfig().defaultQuality
        }
        playerModel.eventListener = playerEventListener
    }

    override fun handleError(event: UniErrorEvent) {
        // Playback always stops and the error event is sent before any retry. The code goes under
        // player_error_code for player errors and module_error_code for any other event.
        stopPlayback()

        KKLog.log("PaaSLogger", "onVideoPlaybackErrorOccurred()")
        val properties = LinkedHashMap<String, Any?>()
        if (event is UniErrorEvent.PlayerError) {
            properties["player_error_code"] = event.code
        } else {
            properties["module_error_code"] = event.code
        }
        logger.eventHandler.sendEvent("playback_error_occurred", properties)

        // 400, 500, 501 and 503 restart playback only while retryCount is below 3, and after that
        // they reach the listeners.
        when (event.code) {
            HttpURLConnection.HTTP_BAD_REQUEST -> {
                if (retryCount < maxRetries) {
                    startPlayback()
                    retryCount++
                    return
                }
            }
            HttpURLConnection.HTTP_UNAVAILABLE,
            HttpURLConnection.HTTP_INTERNAL_ERROR,
            HttpURLConnection.HTTP_NOT_IMPLEMENTED -> {
                if (retryCount < maxRetries) {
                    startPlayback()
                    retryCount++
                    return
                }
            }
        }

        // The event goes to errorListener when one is set, otherwise to modelCallback, never to
        // both. Only on the errorListener path do the three quality-profile messages also reset
        // the quality profile.
        val listener = errorListener
        if (listener != null) {
            listener.onError(event)
            when (event.message) {
                "NO_SELECTED_QUALITY_PROFILE",
                "SELECTED_QUALITY_PROFILE_TOO_HIGH",
                "SELECTED_QUALITY_PROFILE_TOO_LOW" -> resetQualityProfile()
            }
        } else {
            modelCallback?.onError(event)
        }
    }

    /**
     * pause also sends a pause event at the current position, while pausePlayer only pauses the
     * player.
     */
    override fun pause() {
        playerModel.pausePlayback()
        KKLog.log("PaaSLogger", "onPausePlayback()")
        val handler = logger.eventHandler
        handler.sendEvent("pause", mapOf("current_position" to handler.loggerHelper.currentPositionMs() / 1000.0f))
    }

    override fun pausePlayer() {
        playerModel.pausePlayback()
    }

    override fun resetQualityProfile() {
        // pendingIndex falls back to the first listed resolution, or 0 when there is none.
        // onReleased is sent here, but playback is not restarted.
        playbackManager.pendingIndex = playbackManager.playback?.resolutions?.firstOrNull()?: 0

        KKLog.log("PaaSLogger", "onPlaybackInit()")
        logger.eventHandler.loggerHelper.playbackInitTime = System.currentTimeMillis()
        modelCallback?.onReleased()
    }

    override fun resumePlayer() {
        // A READY live window with no more than 60 s of time shift calls seekToStart before
        // playing.
        if (playerModel.getPlaybackState() == UniProvider.PlaybackState.READY && playerModel.player.isCurrentWindowLive && !isTimeShiftEnabled()) {
            playerModel.seekToStart()
        }

        KKLog.log("PaaSPlayerModelImpl", "Player play")
        playerModel.player.play()

        // The play event is sent only while the position is below getDuration.
        if (playerModel.player.currentPosition < getDuration()) {
            KKLog.log("PaaSLogger", "onPlayPlayback()")
            val handler = logger.eventHandler
            handler.sendEvent("play", mapOf("current_position" to handler.loggerHelper.currentPositionMs() / 1000.0f))
        }
    }

    /**
     * Does nothing when hasNext is false. Otherwise it moves to the next config, clamped to the
     * last index, takes its defaultQuality and restarts through startPlayback. It does not raise
     * pendingLiveInit, so the live window is not measured again at the next READY.
     */
    override fun playNextEpisode() {
        if (playbackManager.hasNext()) {
            KKLog.log("PaaSLogger", "onPlayNextEpisode()")
            logger.eventHandler.sendEvent("next_episode", LinkedHashMap<String, Any?>())
            logger.stopTimers()
            logger.resetTimers()

            playbackManager.apply {
                currentIndex += 1
                if (currentIndex > mediaConfigs.size - 1) {
                    currentIndex = mediaConfigs.size - 1
                }
                pendingIndex = getCurrentMediaConfig().defaultQuality
            }

            startPlayback()
        }
    }

    /**
     * Same as playNextEpisode in the other direction: the index is clamped at 0, and nothing
     * happens when hasPrevious is false.
     */
    override fun playPreviousEpisode() {
        if (playbackManager.hasPrevious()) {
            KKLog.log("PaaSLogger", "onPlayPreviousEpisode()")
            logger.eventHandler.sendEvent("previous_episode", LinkedHashMap<String, Any?>())
            logger.stopTimers()
            logger.resetTimers()

            playbackManager.apply {
                currentIndex -= 1
                if (currentIndex < 0) {
                    currentIndex = 0
                }
                pendingIndex = getCurrentMediaConfig().defaultQuality
            }

            startPlayback()
        }
    }

    /**
     * Ends the instance. The scope itself is cancelled, so a later startPlayback launches nothing.
     * A NullPointerException from the player release is logged and ignored.
     */
    override fun release() {
        logger.apply {
            stopTimers()
            resetTimers()
            eventHandler.analyticsCollector?.stopMonitoring()
            eventHandler.enabled = false
        }

        KKLog.log("PaaSPlayerModelImpl", "Player release")
        try {
            playerModel.player.release()
        } catch (e: NullPointerException) {
            KKLog.d("PaaSPlayerModelImpl", "Player has been released")
        }

        scope.cancel()
    }

    /**
     * Seeks to 0 without the seek analytics events, then goes through resumePlayer's live check
     * and play event.
     */
    override fun restart() {
        KKLog.log("PaaSPlayerModelImpl", "Player seek to 0")
        playerModel.player.seekTo(0L)
        resumePlayer()
    }

    /**
     * Clamped at 0, so 10,000 − 30,000 seeks to 0. It goes through seekTo, so a "seek" event
     * follows the "rewind" event.
     */
    override fun rewind(requestedMs: Long) {
        if (requestedMs == 0L) return

        KKLog.log("PaaSLogger", "onRewindPlayback()")
        logger.state = PaaSLogger.State.VideoRewind
        logger.eventHandler.sendEvent("rewind", emptyMap())

        val targetPositionMs = maxOf(playerModel.player.currentPosition - requestedMs, 0L)
        seekTo(targetPositionMs)
    }

    /**
     * Long.MAX_VALUE calls seekToStart without stopping progress or reporting seek-ended. Any
     * other value stops progress, reports the target and seeks. The "seek" event is sent in both
     * cases, after the seek.
     */
    override fun seekTo(requestedMs: Long) {
        if (requestedMs == Long.MAX_VALUE) {
            playerModel.seekToStart()
        } else {
            stopProgressUpdates()
            modelCallback?.onProgressUpdated(requestedMs, playerModel.player.bufferedPosition, getDuration(), isNearLive())
            notifySeekEnded(requestedMs)
        }
        KKLog.log("PaaSLogger", "onSeekPlayback()")
        logger.eventHandler.sendEvent("seek", emptyMap())
    }

    /**
     * seek_from is read before the player seeks, so it holds the pre-seek position. The seek
     * itself is the last step, after the logger state becomes SeekingEnded.
     */
    internal fun notifySeekEnded(targetPositionMs: Long) {
        logger.onSeekStarted()
        val currentPosition = playerModel.player.currentPosition
        KKLog.log("PaaSLogger", "onVideoSeekingEnded()")
        logger.state = PaaSLogger.State.SeekingEnded
        val handler = logger.eventHandler
        // The unset time marker is not reported
        if (targetPositionMs != -9223372036854775807L) {
            val position = handler.loggerHelper.currentPositionMs()
            handler.sendEvent(
                "playback_seeking_ended",
                mapOf(
                    "seek_from" to currentPosition / 1000.0f,
                    "seek_to" to targetPositionMs / 1000.0f,
                    "current_position" to position / 1000.0f
                )
            )
        }
        KKLog.log("PaaSPlayerModelImpl", "Player seek to $targetPositionMs")
        playerModel.player.seekTo(targetPositionMs)
    }

    private suspend fun handleGetThumbnailSeeking(seekKey: String?) {
        // Before ready, or with thumbnail seeking off, both thumbnailAvailable and the existing
        // provider are left untouched.
        if (!ready || !isThumbnailSeekingEnabled) return

        // Cleared before the suspending call, so isSeekableLive reports false while the provider
        // is being created.
        thumbnailAvailable = false
        val result = createPlaybackSeekDataProviderUseCase(CreatePlaybackSeekDataProviderUseCase.Param(seekKey))
        // Anything other than a Success gives null, which also clears any earlier provider.
        val provider = (result as? UseCaseResult.Success<*>)?.data as PlaybackSeekDataProviderImpl?
        if (provider != null) {
            thumbnailAvailable = true
        }
        seekDataProvider = provider
    }
}
