/*
 * Wraps a UniPlayerImpl behind the BVOTT core player, playback info and core player info
 * interfaces, turning BVOTT media parameters into MediaConfig objects and forwarding control calls
 * to the player. prepare stores the parameter, session source and media source. It then either
 * builds a single offline DASH config or calls buildMediaConfig for ID and URL sources, starts
 * playback and applies the speed. setupUniPlayer connects the player's state and error callbacks
 * to StateFlows emitted on the Main dispatcher, and builds the binder and setting manager around
 * that same instance. recreateCorePlayerInstance releases the player and repeats that setup on a
 * freshly built one. stop records position and duration so currentTime and totalDuration can still
 * be read after playback stops.
 */
package com.obbedex.bvott.playback.coreplayer.unify

import android.content.Context
import android.graphics.Bitmap
import com.normetor.player.download.ui.entity.DownloadStatus
import com.normetor.player.playback.internal.common.util.KKLog
import com.normetor.player.playback.player.common.ContentType
import com.normetor.player.playback.player.common.Subtitle
import com.normetor.player.playback.player.common.UniPlayer
import com.normetor.player.playback.player.common.UniProvider
import com.normetor.player.playback.player.common.callback.ErrorEventCallback
import com.normetor.player.playback.player.common.callback.StateEventListener
import com.normetor.player.playback.player.common.data.MediaConfig
import com.normetor.player.playback.player.common.data.OfflineMediaConfig
import com.normetor.player.playback.player.common.data.PlayerOptions
import com.normetor.player.playback.player.common.data.TrackInfo
import com.normetor.player.playback.player.common.service.UniPlayerImpl
import com.normetor.player.playback.player.mobile.UniView
import com.obbedex.bvott.playback.core.PlaybackState
import com.obbedex.bvott.playback.core.PlayerBinder
import com.obbedex.bvott.playback.core.error.PlaybackException
import com.obbedex.bvott.playback.core.log.Logger
import com.obbedex.bvott.playback.core.media.ABSProtocol
import com.obbedex.bvott.playback.core.media.DrmLevel
import com.obbedex.bvott.playback.core.media.MediaSource
import com.obbedex.bvott.playback.core.media.SourceType
import com.obbedex.bvott.playback.core.setting.SettingManager
import com.obbedex.bvott.playback.coreplayer.unify.core.data.BVOTTSettingConfigRepository
import com.obbedex.bvott.playback.coreplayer.unify.core.model.PlaybackInfo
import com.obbedex.bvott.playback.coreplayer.unify.setting.PlaybackInfoProvider
import com.obbedex.bvott.playback.coreplayer.unify.setting.UnifySettingManager
import com.obbedex.bvott.playback.coreplayer.unify.setting.usecase.BVOTTGetDefaultQualityUseCase
import com.obbedex.bvott.playback.coreplayer.unify.setting.usecase.BVOTTSpeedSettingOptionsUseCase
import com.obbedex.bvott.playback.coreplayer.unify.setting.usecase.SSCGetSubtitleOptionsByDashManifestUseCase
import com.obbedex.bvott.playback.domain.DashMediaSourceStrategy
import com.obbedex.bvott.playback.domain.OnlineDrmLevelUseCase
import com.obbedex.bvott.playback.domain.PlaybackTokenDrmHeadersUseCase
import com.obbedex.bvott.playback.domain.StrictDrmLevelUseCase
import com.obbedex.bvott.playback.event.CorePlayerInfoProvider
import com.obbedex.bvott.playback.sdk.BVOTTCorePlayerComponent
import com.obbedex.bvott.playback.sdk.model.BVOTTMediaParam
import com.obbedex.bvott.playback.sdk.model.BVOTTSessionSource
import com.zalleto.smartpass.player.domain.setting.SmartpassQualityItemsUseCase
import com.zalleto.smartpass.player.domain.setting.SmartpassSettingItemsUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume

/**
 * Adapts the NormeTor UniPlayer to BVOTTCorePlayerComponent. The player instance is swapped by
 * recreateCorePlayerInstance, so every member reads uniPlayer at call time rather than caching it.
 */
class UnifyBVOTTCorePlayer(
    private val logger: Logger,
    private val context: Context,
    private val uniPlayerBuilder: UniPlayer.Builder,
    private val getSettingItemUseCase: SmartpassSettingItemsUseCase,
    private val getSettingQualityOptionsUseCase: SmartpassQualityItemsUseCase,
) : BVOTTCorePlayerComponent, CoroutineScope, PlaybackInfoProvider, CorePlayerInfoProvider {

    /**
     * These three hold the arguments of the last prepare call and are exposed together through
     * playbackInfo. stop sets all three back to null.
     */
    private var currentMediaParam: BVOTTMediaParam? = null
    private var sessionSource: BVOTTSessionSource? = null
    private var currentMediaSource: MediaSource? = null
    private val mediaSourceStrategy = DashMediaSourceStrategy()

    /**
     * Recorded by stop just before the player stops, and returned afterwards by currentTime and
     * totalDuration. Both stay 0 until stop is called for the first time.
     */
    private var stoppedPosition = 0L
    private var stoppedDuration = 0L

    /**
     * Assigned by setupUniPlayer, which the init block calls, so both are set once construction
     * finishes. Each recreate replaces them with objects built around the new player.
     */
    private lateinit var playerBinderImpl: UnifyCorePlayerBinder
    private lateinit var settingManagerImpl: UnifySettingManager
    private val settingConfigRepository = BVOTTSettingConfigRepository()
    private val getDefaultQualityOptionUseCase = BVOTTGetDefaultQualityUseCase(logger)
    private val getSettingSubtitleOptionsUseCase = SSCGetSubtitleOptionsByDashManifestUseCase(logger)
    private val getSpeedSettingOptionsUseCase = BVOTTSpeedSettingOptionsUseCase()
    private val drmReqHeadersUseCase = PlaybackTokenDrmHeadersUseCase()
    private val onlineDrmLevelUseCase = StrictDrmLevelUseCase()

    /**
     * Has no initializer. The init block at the end of the class assigns it, and
     * recreateCorePlayerInstance reassigns it.
     */
    private var uniPlayer: UniPlayerImpl

    private val dispatcher = Dispatchers.Default
    /**
     * Coroutines started here run on Dispatchers.Default by default. Every launch in this class
     * passes Dispatchers.Main explicitly, so flow emissions happen on the main thread.
     */
    override val coroutineContext: CoroutineContext
        get() = Job() + dispatcher

    /**
     * Starts at Idle. Only the state listener installed in setupUniPlayer writes to it.
     */
    private val playbackStateFlow = MutableStateFlow<PlaybackState>(PlaybackState.Idle)
    private val playerErrorFlow = MutableStateFlow<PlaybackException?>(null)
    private val subtitleFlow = MutableStateFlow<String?>(null)
    /**
     * Stays null until the Main-dispatched emission in setupUniPlayer runs, so a collector can see
     * null first and the binder afterwards.
     */
    private val playerBinderFlow = MutableStateFlow<PlayerBinder<UniView>?>(null)

    override val playbackState: StateFlow<PlaybackState>
        get() = playbackStateFlow

    override val playerError: StateFlow<PlaybackException?>
        get() = playerErrorFlow

    override val playerBinder: StateFlow<PlayerBinder<UniView>?>
        get() = playerBinderFlow

    override val playbackInfo: PlaybackInfo
        get() = PlaybackInfo(currentMediaParam, sessionSource, currentMediaSource)

    override val position: Long
        get() = uniPlayer.getCurrentPosition()

    override val duration: Long
        get() = uniPlayer.getDuration()

    /**
     * Language of the player's current subtitle track, or null when it has none.
     */
    override val subtitle: String?
        get() = uniPlayer.getSubtitle()?.language

    /**
     * An IndexOutOfBoundsException from uniPlayer.getMediaConfig() is reported as not buffering instead of
     * propagating.
     */
    override val isBuffering: Boolean
        get() = try {
            uniPlayer.getMediaConfig() != null
        } catch (e: IndexOutOfBoundsException) {
            false
        }

    override val isPlaying: Boolean
        get() = uniPlayer.isPlaying()

    /**
     * Read from the underlying player object inside playerModel rather than through a
     * UniPlayerImpl method.
     */
    override val bufferedPosition: Long
        get() = uniPlayer.playerModel.player.bufferedPosition

    /**
     * Height in pixels of the current quality, for example 720, or null when the player reports no
     * current quality.
     */
    override val currentQuality: Int?
        get() = uniPlayer.getCurrentQuality()?.resolution?.height

    override val settingManager: SettingManager
        get() = settingManagerImpl

    override val currentPosition: Long
        get() = uniPlayer.getCurrentPosition()

    override fun prepare(
        param: BVOTTMediaParam,
        sessionSource: BVOTTSessionSource?,
        mediaSource: MediaSource?,
        playWhenReady: Boolean
    ) {
        // The fields are assigned before any validation, so if a later check throws, playbackInfo
        // already reports the new parameter.
        currentMediaParam = param
        this.sessionSource = sessionSource
        currentMediaSource = mediaSource

        // Offline sources are handled entirely in this branch and return early. buildMediaConfig
        // throws for Offline, so it must never receive one.
        if (currentMediaParam!!.sourceType == SourceType.Offline) {
            // for offline play
            val param = param.offlineSourceParam
                ?: throw UnifyCorePlayerUndefinedError.CanNotTargetSourceManifestError
            val manifestUrl = param.manifestUrl
                ?: throw UnifyCorePlayerUndefinedError.CanNotTargetSourceManifestError

            // Exhaustive mapping from DrmLevel to the download license level. The L3 result later
            // sets the Widevine flag to true.
            val licenseLevel = when (param.drmLevel) {
                DrmLevel.NONE -> DownloadStatus.LicenseLevel.NONE
                DrmLevel.WL1 -> DownloadStatus.LicenseLevel.L1
                DrmLevel.WL3 -> DownloadStatus.LicenseLevel.L3
            }
            // Seconds become milliseconds, for example a startPosInSec of 90 gives 90000. When
            // startPosInSec is null, playback starts at 0.
            val startTimeMs = currentMediaParam!!.startPosInSec?.let { it.toLong() * 1000 } ?: 0L
            val mediaConfig = OfflineMediaConfig(
                manifestUrl,
                licenseLevel,
                playWhenReady,
                startTimeMs,
            )
            // offline content is played as a single DASH source with an offline license
            uniPlayer.setMediaConfigs(
                listOf(
                    MediaConfig(
                        listOf(
                            MediaConfig.Source(
                                manifestUrl,
                                MediaConfig.Protocol.DASH,
                                MediaConfig.DrmInfo.Widevine(
                                    "",
                                    emptyMap(),
                                    licenseLevel == DownloadStatus.LicenseLevel.L3
                                )
                            )
                        ),
                        title = "",
                        description = "",
                        startTimeMs = startTimeMs,
                        thumbnailSeekingUrl = "",
                        contentType = ContentType.Offline,
                        defaultQuality = null,
                        playWhenReady = playWhenReady,
                    )
                )
            )
            uniPlayer.startPlayback()

            // Speed is applied after uniPlayer.startPlayback(), once the new config has been handed over. A
            // null speed leaves the rate unchanged.
            currentMediaParam!!.speed?.let {
                uniPlayer.setSpeed(it.toFloat())
            }
            return
        }

        // for online play
        val mediaConfig = currentMediaParam!!.buildMediaConfig(
            sessionSource = sessionSource,
            mediaSource = mediaSource,
            playWhenReady = playWhenReady,
            callFromPlaybackInfo = false,
        )
        // Online configs go through play() followed by startPlayback(), whereas the offline branch
        // uses setMediaConfigs().
        uniPlayer.play(mediaConfig)
        uniPlayer.startPlayback()

        currentMediaParam!!.speed?.let {
            uniPlayer.setSpeed(it.toFloat())
        }
    }

    override fun restart() {
        uniPlayer.restart()
    }

    override fun pause() {
        uniPlayer.pause()
    }

    override fun play() {
        uniPlayer.resumePlayer()
    }

    override fun seek(position: Long) {
        uniPlayer.seekTo(position)
    }

    override fun skipBy(offset: Long) {
        // Negative offsets are passed to rewind as positive amounts, for example -10000 calls
        // rewind(10000). Zero calls forward(0).
        if (offset >= 0) uniPlayer.forward(offset) else uniPlayer.rewind(-offset)
    }

    override fun setStartPosition(startPosition: Long) {
        uniPlayer.seekTo(startPosition)
    }

    /**
     * Uses trySetSpeed and returns its result directly, while prepare calls setSpeed.
     */
    override fun setPlaybackSpeed(playbackRate: Float) =
        uniPlayer.trySetSpeed(playbackRate)

    /**
     * Picks the highest available height that is at most volume. For heights 1080, 720 and 480, a
     * volume of 800 gives 720, and a volume of 300 matches nothing, so the top height of 1080 is
     * used. An empty quality list sets nothing.
     */
    override fun setQuality(volume: Int) {
        val playbackManager = uniPlayer.playbackManager
        val playback = playbackManager.playback

        // Runs only when a playback exists and PSE is off. Any other case just writes a debug log.
        if (playback != null && !playback.enablePSE) {
            val playerModel = uniPlayer.playerModel
            val availableQualityHeights = playerModel.getVideoQualities()
                .sortedByDescending { it.resolution.height }
            val indexHeight: Int? = if (availableQualityHeights.isEmpty()) null else {

                val topQualityHeight =
                    availableQualityHeights[0]
                        .resolution
                        .height
                val accordingHeight = playerModel.getVideoQualities()
                    .sortedByDescending { it.resolution.height }
                    .filter { it.resolution.height <= volume }

                if (accordingHeight.isEmpty()) {
                    topQualityHeight
                } else {
                    accordingHeight[0].resolution.height
                }
            }
            if (indexHeight != null) {
                // The chosen height is stored as the manager's pendingIndex and also applied as
                // the player model's maximum video height.
                playbackManager.pendingIndex = indexHeight
                playerModel.setMaxVideoHeight(indexHeight)
            }
        } else {

            KKLog.d("UniPlayerImpl", "Can't set quality before playback or in PSE mode")
        }
    }

    /**
     * Restarts the current online ID source with a new mediaSourceType. It returns early without
     * changes when no media is prepared, when the media is offline, or when idSourceParam is null.
     */
    override fun setMediaSourceType(type: String) {
        val param = currentMediaParam
        if (param == null) {
            logger.logDebug(TAG, "skip setMediaSourceType because currentMediaParam is null")
            return
        }
        if (param.sourceType == SourceType.Offline) {
            logger.logDebug(TAG, "skip setMediaSourceType because source type is SourceType.Offline")
            return
        }
        val idSource = param.idSourceParam
        if (idSource == null) {
            logger.logDebug(TAG, "skip setMediaSourceType because idSourceParam is null")
            return
        }
        // update currentMediaParam
        currentMediaParam = param.copy(idSourceParam = idSource.copy(mediaSourceType = type))

        // Emits the new type into subtitleFlow on the Main dispatcher, separate from the player
        // restart below.
        launch(Dispatchers.Main) {
            subtitleFlow.emit(type)
        }

        // callFromPlaybackInfo = true makes the rebuilt config start from uniPlayer.getCurrentPosition() rather
        // than startPosInSec. mediaSource is left at its default of null.
        val mediaConfig = currentMediaParam!!
            .buildMediaConfig(
                sessionSource = sessionSource,
                playWhenReady = uniPlayer.getMediaConfig()?.playWhenReady ?: true,
                callFromPlaybackInfo = true
            )
        // The running source is dropped with stopPlayback(), then the new config goes through play()
        // and startPlayback(). This is the same play/startPlayback order that prepare uses.
        uniPlayer.stopPlayback()
        uniPlayer.play(mediaConfig)
        uniPlayer.startPlayback()
    }

    override fun setSubtitle(language: String) {
        val subtitle: Subtitle = Subtitle(language, null)
        // Hands the player model a TrackInfo.Subtitle built from the language, with null as its
        // second field.
        uniPlayer.playerModel.setSubtitle(
            TrackInfo.Subtitle(language, null)
        )
    }

    override suspend fun captureFrame(time: Long): Bitmap? =
        suspendCancellableCoroutine { continuation ->
            val dataProvider = uniPlayer.seekDataProvider
            if (dataProvider == null) {
                continuation.resume(null)
                return@suspendCancellableCoroutine
            }
            // Maps time to the last thumbnail start that is at or before it. For starts 0, 5000
            // and 10000, a time of 5000 matches index 1 directly. A time of 7000 is not found, so
            // binarySearch returns -3 and the expression gives -(-3)-2 = 1.
            val listIndex = (dataProvider?.thumbnailStarts?.binarySearch(time) ?: 0)
                .let { if (it < 0) -it - 2 else it }
            // If uniPlayer.k is null, the continuation resumes with null.
            uniPlayer.seekDataProvider?.loadThumbnail(listIndex) { bitmap ->
                continuation.resume(bitmap)
            }
        }

    override fun stop() {
        // Duration and position are read before stopPlayback, so the recorded values describe the
        // content that was playing.
        stoppedDuration = uniPlayer.getDuration()
        stoppedPosition = uniPlayer.playerModel.player.currentPosition
        currentMediaParam = null
        sessionSource = null
        currentMediaSource = null
        uniPlayer.stopPlayback()
    }

    override fun release() = uniPlayer.release()

    override val currentTime: Long
        get() = stoppedPosition

    override val totalDuration: Long
        get() = stoppedDuration

    /**
     * Builds the online MediaConfig for ID and URL sources. A missing session source, source, DASH
     * manifest or manifest parameter throws CanNotTargetSourceManifestError. With
     * callFromPlaybackInfo set, the start position comes from the live player instead of
     * startPosInSec.
     */
    private fun BVOTTMediaParam.buildMediaConfig(
        sessionSource: BVOTTSessionSource?,
        mediaSource: MediaSource? = null,
        playWhenReady: Boolean,
        callFromPlaybackInfo: Boolean
    ): MediaConfig {
        return when (this.sourceType) {
            SourceType.ID -> {
                val targetSessionSource = sessionSource
                    ?: throw UnifyCorePlayerUndefinedError.CanNotTargetSourceManifestError

                // The strategy chooses the source from this parameter and the session source. Its
                // thumbnailSeekingUrl goes into the config below.
                val currentMediaSource =
                    mediaSourceStrategy.selectSource(this, targetSessionSource)
                        ?: throw UnifyCorePlayerUndefinedError.CanNotTargetSourceManifestError

                // Only a manifest whose protocol equals the DASH value is accepted. A source
                // without one throws.
                val targetProtocolManifest = mediaSourceStrategy
                    .selectSource(this, targetSessionSource)
                    ?.manifests
                    ?.firstOrNull { it.protocol == ABSProtocol.DASH.value }
                    ?: throw UnifyCorePlayerUndefinedError.CanNotTargetSourceManifestError

                val uniProtocol = when (ABSProtocol.DASH) {
                    ABSProtocol.DASH -> MediaConfig.Protocol.DASH
                    else -> MediaConfig.Protocol.DASH
                }
                val startTimeMs = if (callFromPlaybackInfo) {
                    uniPlayer.getCurrentPosition()
                } else {
                    this.startPosInSec?.let { it.toLong() * 1000 } ?: 0L
                }
                MediaConfig(
                    listOf(
                        MediaConfig.Source(
                            targetProtocolManifest.url,
                            uniProtocol,
                            targetSessionSource.run {
                                // When the session has no DRM portal URL, the run block returns
                                // null, so the source is built without DRM info.
                                val drmPortalUrl = drmInfo.drmPortalUrl ?: return@run null
                                widevineBlacklist
                                // the strict use case always resolves to the strict level
                                val drmLevel: OnlineDrmLevelUseCase.Output =
                                    OnlineDrmLevelUseCase.Output.StrictLevel
                                // The DRM request headers are built from the session's drmInfo and
                                // sent with the portal URL.
                                val drmHeaders = drmReqHeadersUseCase
                                    .buildDrmHeaders(drmInfo)
                                // The third argument is true only for a LooseLevel output. The
                                // strict level chosen above makes it false.
                                MediaConfig.DrmInfo.Widevine(
                                    drmPortalUrl,
                                    drmHeaders,
                                    drmLevel is OnlineDrmLevelUseCase.Output.LooseLevel
                                )
                            }
                        )
                    ),
                    title = "",
                    startTimeMs = startTimeMs,
                    thumbnailSeekingUrl = currentMediaSource.thumbnailSeekingUrl,
                    defaultQuality = this.defaultQuality,
                    playWhenReady = playWhenReady,
                )
            }
            // URL sources use the streaming URL and thumbnail URL from manifestSourceParam and
            // never carry DRM info.
            SourceType.URL -> {
                val targetManifestSourceParam =
                    this.manifestSourceParam
                        ?: throw UnifyCorePlayerUndefinedError.CanNotTargetSourceManifestError

                val startTimeMs = if (callFromPlaybackInfo) {
                    uniPlayer.getCurrentPosition().toInt()
                } else {
                    // The seconds value is converted to Int before being multiplied by 1000, and
                    // the whole URL branch computes the start time as an Int.
                    this.startPosInSec?.let { it.toLong().toInt() * 1000 } ?: 0
                }

                MediaConfig(
                    listOf(
                        MediaConfig.Source(
                            targetManifestSourceParam.streamingUrl,
                            when (targetManifestSourceParam.protocol) {
                                // Every protocol value maps to MediaConfig.Protocol.DASH.
                                ABSProtocol.DASH -> MediaConfig.Protocol.DASH
                                else -> MediaConfig.Protocol.DASH
                            },
                            null
                        )
                    ),
                    title = "",
                    startTimeMs = startTimeMs.toLong(),
                    thumbnailSeekingUrl = targetManifestSourceParam.thumbnailSeekingUrl,
                    defaultQuality = this.defaultQuality,
                    playWhenReady = playWhenReady
                )
            }
            // Offline is rejected here. prepare handles offline before calling this function, and
            // setMediaSourceType returns early for offline sources.
            SourceType.Offline -> throw PlaybackException.UndefinedError(message = "SourceType.Offline is not supported in MediaConfig")
        }
    }

    /**
     * Installs this class's callbacks on the given player instance and rebuilds the binder and
     * setting manager around it. Both the init block and recreateCorePlayerInstance call it.
     */
    private fun setupUniPlayer(uniPlayer: UniPlayerImpl) {
        val playerOptions = PlayerOptions()
        uniPlayer.isThumbnailSeekingEnabled = playerOptions.isThumbnailSeekingEnabled
        // State changes are forwarded on Main. READY becomes Play or Pause using the same
        // uniPlayer.isPlaying() check as isPlaying. Any unlisted state is ignored.
        uniPlayer.stateListener = object : StateEventListener {
            override fun onStateChanged(playbackState: UniProvider.PlaybackState) {
                launch(Dispatchers.Main) {
                    when (playbackState) {
                        UniProvider.PlaybackState.IDLE -> {
                            playbackStateFlow.emit(PlaybackState.Idle)
                        }

                        // READY becomes Play when the current player reports playing, and Pause
                        // otherwise. The check reads the uniPlayer field, which after a recreate
                        // points to the new instance.
                        UniProvider.PlaybackState.READY -> {
                            if (this@UnifyBVOTTCorePlayer.uniPlayer.isPlaying()) {
                                playbackStateFlow.emit(PlaybackState.Play)
                            } else {
                                playbackStateFlow.emit(PlaybackState.Pause)
                            }
                        }

                        UniProvider.PlaybackState.BUFFERING -> {
                            playbackStateFlow.emit(PlaybackState.Buffering)
                        }
                        UniProvider.PlaybackState.ENDED -> {
                            playbackStateFlow.emit(PlaybackState.End)
                        }

                        else -> Unit
                    }
                }
            }
        }
        // Each player error becomes a CorePlayerError with the numeric code as a string and a
        // fixed message. Every error replaces the previous value in playerErrorFlow.
        uniPlayer.errorListener = ErrorEventCallback {
            launch(Dispatchers.Main) {
                val playerError = PlaybackException.CorePlayerError(
                    it.code.toString(),
                    "Unknown Player error."
                )
                playerErrorFlow.emit(playerError)
            }
        }
        // Emitting the new binder lets collectors of playerBinder attach to this instance's view
        // after a recreate.
        playerBinderImpl = UnifyCorePlayerBinder(uniPlayer)
        launch(Dispatchers.Main) {
            playerBinderFlow.emit(playerBinderImpl)
        }
        // The setting manager gets this class as its PlaybackInfoProvider, so it reads the current
        // param, session and source through playbackInfo.
        settingManagerImpl = UnifySettingManager(
            logger,
            context,
            uniPlayer,
            this,
            settingConfigRepository,
            mediaSourceStrategy,
            getSettingItemUseCase,
            getSettingQualityOptionsUseCase,
            getDefaultQualityOptionUseCase,
            getSpeedSettingOptionsUseCase,
            getSettingSubtitleOptionsUseCase,
        )
    }

    override suspend fun recreateCorePlayerInstance() {
        logger.logError(TAG, "recreateCorePlayerInstance")
        // The old instance is released, then 100 ms pass before the replacement is built and
        // wired up.
        uniPlayer.release()
        delay(100)
        // The new instance replaces the field first, so setupUniPlayer and every later member call
        // use it.
        uniPlayer = uniPlayerBuilder.build()
        setupUniPlayer(uniPlayer)
    }

    companion object {

        private const val TAG = "UnifyBVOTTCorePlayer"
    }

    /**
     * This block must stay after the property declarations. setupUniPlayer reads the flows,
     * repositories and use cases declared above, and they are initialized in declaration order
     * before it runs.
     */
    init {
        uniPlayer = uniPlayerBuilder.build()
        setupUniPlayer(uniPlayer)
    }
}
