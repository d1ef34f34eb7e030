/*
 * Connects the app's cast component interface to the CaaS cast layer and the Google Cast SDK. It
 * turns app cast options into a media load request and republishes receiver events as state flows.
 * attachRouteButton sets CaaS.castContext, which initialize and isConnected read, and it wires
 * castEventListener into CaaS. The listener callbacks then hook the media and session callbacks
 * and push cast state, playback state, metadata and error values into MutableStateFlows, launching
 * on this object's own scope. initialize either loads new media or, when the same stream is
 * already active, only stores a catch-up seek that the next queue-item change applies.
 */
package com.obbedex.bvott.cast.corecast.unify

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.mediarouter.app.MediaRouteButton
import com.normetor.player.playback.cast.internal.listener.CaaSRemoteClientCallback
import com.normetor.player.playback.cast.internal.listener.CaaSSessionManagerListener
import com.normetor.player.playback.cast.player.CaaS
import com.normetor.player.playback.cast.player.data.CastImage
import com.normetor.player.playback.cast.player.data.CastMetaData
import com.normetor.player.playback.cast.player.data.CastOptions
import com.normetor.player.playback.cast.player.listener.CastEventListener
import com.normetor.player.playback.internal.common.util.KKLog
import com.normetor.player.playback.player.common.data.MediaConfig
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.CastStatusCodes
import com.google.android.gms.cast.MediaError
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadOptions
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.MediaSeekOptions
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.images.WebImage
import com.obbedex.bvott.cast.BVOTTCoreCastComponent
import com.obbedex.bvott.cast.core.error.CastException
import com.obbedex.bvott.cast.core.model.BVOTTCastImage
import com.obbedex.bvott.cast.core.model.BVOTTCastMetaData
import com.obbedex.bvott.cast.core.model.BVOTTCastOptions
import com.obbedex.bvott.cast.core.model.CastPlaybackState
import com.obbedex.bvott.cast.core.model.CastState
import com.obbedex.bvott.cast.core.model.IDCastSource
import com.obbedex.bvott.cast.core.model.ManifestCastSource
import com.obbedex.bvott.cast.corecast.unify.domain.DefaultConvertCastOptionsUseCase
import com.obbedex.bvott.cast.corecast.unify.domain.DefaultParseCastMetadataUseCase
import com.obbedex.bvott.cast.corecast.unify.listener.BVOTTCastSessionManagerListener
import com.obbedex.bvott.cast.domain.DefaultCustomDataToMapUseCase
import com.obbedex.bvott.playback.domain.ParsePlaybackTokenDrmHeadersUseCase
import com.obbedex.bvott.playback.domain.PlaybackTokenDrmHeadersUseCase
import com.obbedex.bvott.playback.sdk.model.BVOTTDrmInfo
import com.zalleto.smartpass.player.domain.logger.PlaybackLogger
import java.lang.ref.WeakReference
import java.util.Locale
import java.util.concurrent.Executors
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Also its own CoroutineScope, so every launch in the listeners below runs as a child of job on
 * Dispatchers.Default.
 */
internal class UnifyBVOTTCoreCast(
    private val logger: PlaybackLogger?,
    private val context: Context,
) : BVOTTCoreCastComponent, CoroutineScope {

    companion object {}

    /**
     * Computed on each access rather than stored, so it can read job and dispatcher even though
     * they are declared after it.
     */
    override val coroutineContext: CoroutineContext
        get() = job + dispatcher

    private val dispatcher = Dispatchers.Default

    private val convertCastOptionsUseCase = DefaultConvertCastOptionsUseCase(
        PlaybackTokenDrmHeadersUseCase(),
        DefaultCustomDataToMapUseCase()
    )
    private val convertCastMetadataUseCase = DefaultParseCastMetadataUseCase()

    /**
     * Parent of every coroutine launched here; as a supervisor job, one failing child does not
     * cancel the other emissions.
     */
    private val job = SupervisorJob()

    /**
     * Starts at Idle; the nullable type is hidden by observeCastState, which filters nulls. Being
     * a StateFlow, emitting the same state twice (e.g. Connected, Connected) reaches collectors
     * only once.
     */
    private val castStateFlow = MutableStateFlow<CastState?>(CastState.Idle)
    private val playbackStateFlow = MutableStateFlow<CastPlaybackState?>(null)
    /**
     * Holds the latest error only; observers see null until the first error is emitted.
     */
    private val errorFlow = MutableStateFlow<CastException?>(null)
    private val metadataFlow = MutableStateFlow<BVOTTCastMetaData?>(null)

    /**
     * Catch-up position in milliseconds, written by initialize and consumed once by
     * onQueueItemChanged.
     */
    private var pendingSeekPosition: Long? = null

    /**
     * Receives CaaS events through the CaaSSessionManagerListener wrapper made in
     * attachRouteButton; its hashCode is the key that wrapper is stored under.
     */
    private val castEventListener = object : CastEventListener {
        override fun onConnected() {
            logger?.logError("UnifyBVOTTCoreCast", "onConnected")
            // Uses the session manager from castContextLazy, not CaaS.castContext, to attach the
            // media error callback and the session failure listener.
            getSessionManager()
                ?.currentCastSession
                ?.remoteMediaClient
                ?.registerCallback(remoteMediaClientCallback)

            getSessionManager()
                ?.addSessionManagerListener(castSessionListener)

            // emit is a suspend function, so each state change is sent from a launched coroutine
            // instead of the callback thread.
            launch {
                castStateFlow.emit(CastState.Connected)
            }
        }

        override fun onSessionEnded() {
            logger?.logError("UnifyBVOTTCoreCast", "onDisconnected")
            // Mirrors onConnected in reverse; if the current session or its client is already
            // gone, the safe-call chain skips the unregister.
            getSessionManager()
                ?.currentCastSession
                ?.remoteMediaClient
                ?.unregisterCallback(remoteMediaClientCallback)

            getSessionManager()
                ?.removeSessionManagerListener(castSessionListener)

            launch {
                castStateFlow.emit(CastState.Disconnected)
            }
        }

        // A queue item change is treated as the start of casting and is the point where a stored
        // catch-up seek is applied.
        override fun onQueueItemChanged(queueItem: MediaQueueItem) {
            logger?.logError("UnifyBVOTTCoreCast", "onStartCasting")
            launch {
                castStateFlow.emit(CastState.StartCasting)
            }

            // Apply the position requested before casting started
            pendingSeekPosition?.let { pendingSeekPositionTemp ->
                CaaS.getCurrentRemoteClient()?.seek(
                    MediaSeekOptions.Builder()
                        .setPosition(pendingSeekPositionTemp)
                        .build()
                )
                // Cleared after the seek so later queue changes do not jump back; e.g. initialize
                // with 90000 seeks to 90 s on the first change only.
                pendingSeekPosition = null
            }
        }

        // Completion of playback is reported as StopCasting, not as a disconnect.
        override fun onPlaybackCompleted() {
            logger?.logError("UnifyBVOTTCoreCast", "onStopCasting")
            launch {
                castStateFlow.emit(CastState.StopCasting)
            }
        }

        // Only logs; no state is emitted for a started session.
        override fun onSessionStarted(
            castDevice: CastDevice,
            namespace: String,
            message: String,
        ) {
            logger?.logError(
                "UnifyBVOTTCoreCast",
                "onMessageReceive: castDevice=$castDevice, namespace=$namespace, message=$message"
            )
        }

        // Every message received from the receiver is published as an error with a null code and
        // the raw message text.
        override fun onMessageReceived(message: String) {
            logger?.logError("UnifyBVOTTCoreCast", "onMessageReceived: $message")

            launch {
                errorFlow.emit(CastException(null, message))
            }
        }

        // Converts the CaaS metadata into the app model on the coroutine scope and publishes it
        // through metadataFlow.
        override fun onMetadataChanged(metadata: CastMetaData) {
            logger?.logError("UnifyBVOTTCoreCast", "onMetaDataChanged: $metadata")

            launch {
                // DRM info is built only when the metadata carries it; the X-Custom-Header and
                // X-Custom-Data entries are each parsed separately, and a missing entry gives null
                // for that argument.
                val drmInfo = metadata.drmInfo?.let { widevine ->
                    BVOTTDrmInfo(
                        widevine.licenseUrl,
                        widevine.headers?.get("X-Custom-Header")?.let { header ->
                            ParsePlaybackTokenDrmHeadersUseCase.parseHeaders(header)
                        },
                        widevine.headers?.get("X-Custom-Data")?.let { customData ->
                            ParsePlaybackTokenDrmHeadersUseCase.parseHeaders(customData)
                        }
                    )
                }

                metadataFlow.emit(
                    BVOTTCastMetaData(
                        metadata.contentId,
                        drmInfo,
                        metadata.title,
                        metadata.castImages.map { castImage ->
                            BVOTTCastImage(
                                url = castImage.url,
                                width = castImage.width,
                                height = castImage.height
                            )
                        },
                        metadata.backgroundImage
                    )
                )
            }
        }

        // The raw integer state is mapped through CastPlaybackState.fromValue before emission.
        override fun onPlayerStateChanged(playerState: Int) {
            logger?.logError(
                "UnifyBVOTTCoreCast",
                "onRemoteClientPlayerStatusUpdated: $playerState"
            )

            launch {
                playbackStateFlow.emit(CastPlaybackState.fromValue(playerState))
            }
        }
    }

    /**
     * Each override calls the base class first, then reports through emitError; every ended
     * session goes there too, not only failed ones.
     */
    private val castSessionListener = object : BVOTTCastSessionManagerListener() {
        override fun onSessionEnded(session: Session, error: Int) {
            super.onSessionEnded(session, error)
            launch {
                emitError(error, "onSessionEnded", session)
            }
        }

        override fun onSessionResumeFailed(session: Session, error: Int) {
            super.onSessionResumeFailed(session, error)
            launch {
                emitError(error, "onSessionResumeFailed", session)
            }
        }

        override fun onSessionStartFailed(session: Session, error: Int) {
            super.onSessionStartFailed(session, error)
            launch {
                emitError(error, "onSessionStartFailed", session)
            }
        }
    }

    /**
     * Single thread passed to CastContext.getSharedInstance for its initialization work.
     */
    private val executor = Executors.newSingleThreadExecutor()
    /**
     * Created on first getSessionManager or emitError call; lazy caches the outcome, so a failure
     * stays null and is not retried.
     */
    private val castContextLazy = lazy {
        try {
            // Reading result of the returned Task can throw; any exception falls through to the
            // catch branch below.
            WeakReference(CastContext.getSharedInstance(context, executor).result)
        } catch (e: Exception) {
            val message = e.message ?: "Failed to initialize CastContext."
            if (com.obbedex.bvott.playback.core.common.KKLog.isEnabled) {
                Log.e("UnifyBVOTTCoreCast", message)
            }
            com.obbedex.bvott.playback.core.common.KKLog.e(
                "UnifyBVOTTCoreCast",
                "You must to implement the CastOptionProvider and provide the implementation of OptionsProvider as a metadata in the AndroidManifest.xml."
            )
            // A null here makes getSessionManager and the reason lookup in emitError yield null.
            null
        }
    }

    /**
     * Collectors get the current state first (Idle before any event), then each change.
     */
    override fun observeCastState(): Flow<CastState> = castStateFlow.filterNotNull()

    /**
     * Exposes the nullable flow directly, so collectors receive the initial null too.
     */
    override fun observeErrors(): Flow<CastException?> = errorFlow

    override fun observeMetadata(): Flow<BVOTTCastMetaData?> = metadataFlow

    /**
     * Returns whether the cast context and route button were set up; the listener rewiring below
     * runs in both cases.
     */
    override fun attachRouteButton(activityContext: Context, mediaRouteButton: MediaRouteButton): Boolean {
        val initialized = try {
            // Stores a weak reference to the shared context in CaaS, built from the application
            // context rather than the activity.
            CaaS.castContext = WeakReference(CastContext.getSharedInstance(activityContext.applicationContext))
            CastButtonFactory.setUpMediaRouteButton(activityContext, mediaRouteButton)
            true
        } catch (e: Exception) {
            KKLog.logError(CaaS.TAG, e.message ?: "Failed to initialize CastContext.")
            KKLog.d(
                CaaS.TAG,
                "You must to implement the CastOptionProvider and provide the implementation of OptionsProvider as a metadata in the AndroidManifest.xml."
            )
            // On failure CaaS.castContext may stay null, in which case the safe calls below skip
            // the SDK registration steps.
            false
        }

        // Drop the listeners previously registered for this event listener
        val listenerManager = CaaS.listenerManager
        // The same castEventListener instance gives the same key on each call, so a repeated call
        // finds and removes its earlier entries before adding new ones, leaving one registration
        // per key.
        val listenerKey = castEventListener.hashCode()
        val previousSessionListener: CaaSSessionManagerListener? = listenerManager.sessionListeners[listenerKey]
        if (previousSessionListener != null) {
            listenerManager.sessionListeners.remove(listenerKey)
            CaaS.castContext
                ?.get()
                ?.sessionManager
                ?.removeSessionManagerListener(previousSessionListener, CastSession::class.java)
        }
        // The remote client callback stored under the same key is removed from the map and
        // unregistered from the current remote client.
        val previousClientCallback: CaaSRemoteClientCallback? = listenerManager.messageListeners[listenerKey]
        if (previousClientCallback != null) {
            listenerManager.messageListeners.remove(listenerKey)
            CaaS.getCurrentRemoteClient()?.unregisterCallback(previousClientCallback)
        }

        // A fresh wrapper is created on every call and recorded so the next call can remove it.
        val sessionListener = CaaSSessionManagerListener(castEventListener)
        listenerManager.sessionListeners[listenerKey] = sessionListener
        CaaS.castContext
            ?.get()
            ?.sessionManager
            ?.addSessionManagerListener(sessionListener, CastSession::class.java)

        // CaaS.registerListener is called here only when a session is already connected at attach
        // time.
        if (CaaS.castContext?.get()?.sessionManager?.currentCastSession?.isConnected == true) {
            CaaS.registerListener(castEventListener)
        }
        return initialized
    }

    /**
     * Builds a load request from the options, or stores only a seek when the receiver already
     * plays the same stream.
     */
    override fun initialize(castOptions: BVOTTCastOptions, catchUpPositionMs: Long?) {
        // Yields a Widevine config only when both drmInfo and its portal URL are present;
        // otherwise the request carries no DRM.
        val drmInfo = castOptions.drmInfo?.let { drmInfo ->
            drmInfo.drmPortalUrl?.let { drmPortalUrl ->
                MediaConfig.DrmInfo.Widevine(
                    drmPortalUrl,
                    convertCastOptionsUseCase.drmReqHeadersUseCase.buildDrmHeaders(drmInfo),
                    false,
                )
            }
        }

        val source = castOptions.source
        // The handle sent as content URL is the manifest URL, the content id, or the source id for
        // any other source type.
        val streamHandle = when (source) {
            is ManifestCastSource -> source.manifestUrl
            is IDCastSource -> source.contentId
            else -> source.id
        }

        // Merge the receiver settings with the caller's custom data
        val customDataMap = HashMap<String, Any>()
        // Builds uiStyle and modulesConfig as JSON objects and adds locale when set; only fields
        // present in bvottCustomData produce keys.
        castOptions.bvottCustomData?.let { bvottCustomData ->
            val bvottCustomDataMap = HashMap<String, Any>()
            bvottCustomData.uiStyle?.let { uiStyle ->
                val uiStyleTemp = JSONObject()
                uiStyleTemp.put("--primary-light", uiStyle.progressBarColor)
                uiStyleTemp.put("--ui-size-multiplier", uiStyle.overallUiSize)
                uiStyleTemp.put("--title-font-size-multiplier", uiStyle.titleFontSize)
                uiStyleTemp.put("--timestamp-font-size-multiplier", uiStyle.timestampFontSize)
                bvottCustomDataMap["uiStyle"] = uiStyleTemp
            }
            bvottCustomData.locale?.let { locale ->
                bvottCustomDataMap["locale"] = locale
            }
            bvottCustomData.moduleConfig?.let { moduleConfig ->
                val moduleConfigTemp = JSONObject()
                moduleConfigTemp.put("analytics.eventEndpoint", moduleConfig.eventEndpoint)
                moduleConfigTemp.put("analytics.token", moduleConfig.analyticsToken)
                bvottCustomDataMap["modulesConfig"] = moduleConfigTemp
            }
            customDataMap.putAll(bvottCustomDataMap)
        }
        // Added after the receiver settings, so caller keys win on clashes; e.g. customData
        // "locale" replaces bvottCustomData's locale.
        castOptions.customData?.let { customData ->
            customDataMap.putAll(customData)
        }

        // Arguments are positional; streamHandle becomes the content URL later passed to
        // MediaInfo.Builder.
        val castOptionsTemp = CastOptions(
            castOptions.title,
            streamHandle,
            drmInfo,
            castOptions.images.map { castImage ->
                CastImage(
                    castImage.url,
                    castImage.width,
                    castImage.height
                )
            },
            castOptions.backgroundImage,
            castOptions.subtitleTrack,
            castOptions.audioTrack,
            customDataMap,
        )

        logger?.logError("UnifyBVOTTCoreCast", "cast: $castOptionsTemp")

        // Do not reload the stream that is already active on the receiver
        val playerState = CaaS.getCurrentRemoteClient()?.playerState
        // True when there is no remote client or its state is neither UNKNOWN nor IDLE; with no
        // client the contentId check below fails, so a load follows.
        if (playerState == null ||
            (playerState != MediaStatus.PLAYER_STATE_UNKNOWN && playerState != MediaStatus.PLAYER_STATE_IDLE)
        ) {
            val streamHandleCasting = CaaS.getCurrentRemoteClient()?.mediaInfo?.contentId
            // Example: receiver playing handle X, initialize with X and 30000 returns here, and
            // the 30 s seek waits for the next queue item change.
            if (streamHandleCasting != null && streamHandleCasting == streamHandle) {
                pendingSeekPosition = catchUpPositionMs
                return
            }
        }

        // Custom data sent with MediaInfo; keys are added in order, and later puts replace earlier
        // ones.
        val data = JSONObject()

        // Process DRM info
        drmInfo?.let { widevine ->
            val drmInfoTemp = JSONObject()
            drmInfoTemp.put("licenseUrl", widevine.licenseUrl)

            val headerTemp = JSONObject()
            // Header entries are copied one by one; null headers still produce an empty headers
            // object.
            widevine.headers?.forEach { (key, value) ->
                headerTemp.put(key, value)
            }
            drmInfoTemp.put("headers", headerTemp)

            data.put("drm", drmInfoTemp)
        }

        castOptionsTemp.backgroundImage?.let { backgroundImage ->
            data.put("backgroundImage", backgroundImage)
        }

        // Process audio track
        castOptionsTemp.audioTrack?.run {
            val audioTrackTemp = JSONObject()
            audioTrackTemp.put("language", this)
            data.put("audioTrack", audioTrackTemp)
        }

        // Process subtitle track
        castOptionsTemp.subtitleTrack?.run {
            val subtitleTrackTemp = JSONObject()
            subtitleTrackTemp.put("language", this)
            data.put("subtitleTrack", subtitleTrackTemp)
        }

        // Put before the custom data loop, so a locale key from the options overrides the device
        // language; e.g. device "en", options locale "ja" sends "ja".
        data.put("locale", Locale.getDefault().language)

        // Process custom data from CastOptions
        castOptionsTemp.customData.forEach { (key, value) ->
            data.put(key, value)
        }

        // Title plus every image that can be added; the metadata type is always movie here.
        val mediaMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE).apply {
            putString(MediaMetadata.KEY_TITLE, castOptionsTemp.title)
            castOptionsTemp.images.forEach { castImage ->
                try {
                    // A failure on one image is logged and skipped, so the remaining images are
                    // still added.
                    addImage(
                        WebImage(
                            Uri.parse(castImage.url),
                            castImage.width.toInt(),
                            castImage.height.toInt()
                        )
                    )
                } catch (e: Exception) {
                    KKLog.d(CaaS.TAG, "error: $e when adding ${castImage.url}")
                }
            }
        }

        // Stream type, content type and auto-play are fixed for every load from this method.
        val mediaInfo = MediaInfo.Builder(castOptionsTemp.contentUrl)
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType("videos/mp4")
            .setMetadata(mediaMetadata)
            .setCustomData(data)
            .build()

        val mediaLoadOptions = MediaLoadOptions.Builder()
            .setAutoplay(true)
            .build()

        // Loads only when a connected session exists; otherwise nothing is sent, yet the seek
        // below is still stored.
        CaaS.castContext
            ?.get()
            ?.sessionManager
            ?.currentCastSession
            ?.takeIf { it.isConnected }
            ?.remoteMediaClient
            ?.load(mediaInfo, mediaLoadOptions)

        // Set after the load call; it is applied when the receiver reports the queue item change.
        pendingSeekPosition = catchUpPositionMs
    }

    /**
     * Returns false when CaaS.castContext is unset or its reference has been cleared.
     */
    override fun isConnected(): Boolean {
        return CaaS.castContext
            ?.get()
            ?.sessionManager
            ?.currentCastSession
            ?.isConnected ?: false
    }

    /**
     * Null when castContextLazy failed or its weak reference was cleared.
     */
    private fun getSessionManager(): SessionManager? {
        return castContextLazy.value?.get()?.sessionManager
    }

    /**
     * Media errors are only logged with their detailed code and JSON; nothing reaches errorFlow
     * from here.
     */
    private val remoteMediaClientCallback = object : RemoteMediaClient.Callback() {
        override fun onMediaError(mediaError: MediaError) {
            super.onMediaError(mediaError)
            val detailedErrorCode = mediaError.detailedErrorCode
            val mediaErrorJson = mediaError.toJson()

            logger?.logDebug(
                "UnifyBVOTTCoreCast",
                "RemoteMediaClient MediaError: detailedErrorCode=$detailedErrorCode, MediaError=$mediaErrorJson",
            )
        }
    }

    /**
     * Builds a readable message from the status code and the Cast reason code and publishes it
     * unless casting was stopped.
     */
    private suspend fun emitError(statusCode: Int, tag: String, session: Session) {
        val statusCodeString = CastStatusCodes.getStatusCodeString(statusCode)
        // sessionId is read on the main thread; the coroutine suspends until that read completes.
        val sessionId = withContext(Dispatchers.Main) { session.sessionId }
        // Null when the cast context is unavailable, in which case the message shows null for both
        // reason fields.
        val reason = castContextLazy.value
            ?.get()
            ?.let { castContext ->
                val reasonCode = castContext.getCastReasonCodeForCastStatusCode(statusCode)
                // Cast reason codes
                val statusString = when (reasonCode) {
                    0 -> "UNKNOWN_REASON"
                    1 -> "CAST_INTERNAL_ERROR"
                    2 -> "CASTING_STOPPED"
                    3 -> "RECEIVER_APP_NOT_RUNNING"
                    4 -> "SESSION_START_FAILED"
                    5 -> "SESSION_RESUME_FAILED"
                    6 -> "CAST_SOCKET_ERROR"
                    7 -> "CAST_TIMEOUT"
                    8 -> "NETWORK_ERROR"
                    9 -> "CASTING_ROUTE_CHANGED"
                    10 -> "APPLICATION_LAUNCH_ERROR"
                    else -> "UNKNOWN_REASON_CODE"
                }

                Pair(reasonCode, statusString)
            }

        val reasonCode = reason?.first
        val reasonStatusString = reason?.second

        // Example: tag onSessionStartFailed with reason code 7 gives
        // "...reasonCode=7(CAST_TIMEOUT)" after the session id and status text.
        val errorMessage =
            "$tag: sessionId=$sessionId, statusCode=$statusCode($statusCodeString), reasonCode=$reasonCode($reasonStatusString)"

        // A stopped cast is only logged, not reported as an error
        if (reasonCode == 2) {
            logger?.logDebug("UnifyBVOTTCoreCast", errorMessage)
        } else {
            logger?.logDebug("UnifyBVOTTCoreCast", errorMessage)
            // The exception code is the numeric status code as a string, with the full message
            // attached.
            errorFlow.emit(CastException(statusCode.toString(), errorMessage))
        }
    }
}
