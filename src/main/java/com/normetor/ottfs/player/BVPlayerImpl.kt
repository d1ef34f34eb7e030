/*
 * Wraps a SimpleExoPlayer behind the BVPlayer interface. It builds the track selector, load
 * control, renderers, DRM session manager and DASH media source the player needs, then forwards
 * playback commands and queries to it. Setup takes one of two paths: init with BVPlayerParameters
 * releases the previous player, builds everything and prepares playback; init with a
 * BVPlayerConfig only builds the player, and prepareSrc then loads a BVPlayerSource. Volume, speed
 * and the size and language preferences are kept in fields outside the player and pushed into each
 * newly built player. All instances share one on-disk SimpleCache held in the companion object,
 * which also backs background pre-caching through DashDownloader jobs keyed by URL.
 */
package com.normetor.ottfs.player

import android.content.Context
import android.net.Uri
import android.util.Log
import android.view.Surface
import com.google.android.exoplayer.trackselection.ControlledAdaptiveTrackSelection
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer.ui.setEnableSamsungHdr
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerLibraryInfo
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.database.ExoDatabaseProvider
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.ExoMediaDrm
import com.google.android.exoplayer2.drm.UnsupportedDrmException
import com.google.android.exoplayer2.metadata.MetadataOutput
import com.google.android.exoplayer2.offline.StreamKey
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.dash.manifest.DashManifest
import com.google.android.exoplayer2.source.dash.offline.DashDownloader
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheEvictor
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import com.normetor.ottfs.player.data.BVPlaybackState
import com.normetor.ottfs.player.data.BVPlayerConfig
import com.normetor.ottfs.player.data.BVPlayerSource
import com.normetor.ottfs.player.data.toBVPlaybackError
import com.normetor.ottfs.player.data.toBVPlaybackState
import com.normetor.ottfs.player.error.LoadErrorPolicyAdapter
import com.normetor.ottfs.player.extensions.buildDrmSessionManager
import com.normetor.ottfs.player.extensions.buildMediaDrmProvider
import com.normetor.ottfs.player.extensions.setAudioAttributes
import com.normetor.ottfs.player.listener.BVPlayerEventListener
import com.normetor.ottfs.player.listener.BVPlayerEventRelay
import com.normetor.ottfs.player.trackselection.BVTrackSelectorParameters
import com.normetor.ottfs.player.trackselection.TrackSelectionControllerAdapter
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * The ExoPlayer-backed BVPlayer. Sources are DASH, read through a shared download cache; DRM comes
 * from the parameters' or source's BVDrmData.
 */
@Suppress("DEPRECATION")
class BVPlayerImpl : BVPlayer {
    companion object {
        private const val TAG = "BVPlayerImpl"
        /**
         * Created lazily by getDownloadCache and never cleared in this class, so it outlives every
         * BVPlayerImpl.
         */
        private var downloadCache: Cache? = null

        /**
         * Builds the cache in a "downloads" subfolder and indexes it through an
         * ExoDatabaseProvider. With preCacheEnable false, the NoOpCacheEvictor never removes
         * entries.
         */
        private fun createDownloadCache(context: Context, preCacheEnable: Boolean): SimpleCache {
            // Internal storage is used when external storage is unavailable.
            val directory = context.getExternalFilesDir(null) ?: context.filesDir!!
            // Pre-cached content is limited to 100 MiB.
            val evictor: CacheEvictor = if (preCacheEnable) LeastRecentlyUsedCacheEvictor(104857600L) else NoOpCacheEvictor()
            return SimpleCache(File(directory, "downloads"), evictor, ExoDatabaseProvider(context))
        }
    }

    /**
     * The relay object outlives each player. attachRelay registers it again with every new player.
     */
    private val eventRelay = BVPlayerEventRelay(this)
    /**
     * Null before init and after release. Every forwarding method goes through player?., so
     * commands sent without a player are dropped and queries return their fallback values.
     */
    internal var player: SimpleExoPlayer? = null
    private var drmProvider: ExoMediaDrm.Provider? = null
    private var drmSessionManager: DrmSessionManager? = null
    private var trackSelector: DefaultTrackSelector? = null
    /**
     * Set by init or prepareSrc and read by prepare, which requires it to be non-null.
     */
    private var mediaSource: MediaSource? = null

    /** Track 0 of the first two adaptation groups, for pre-caching. */
    private val streamKeys = arrayListOf(StreamKey(0, 0), StreamKey(1, 0))
    /**
     * Holds one downloader per URL. preCache replaces and cancels an earlier entry for the same
     * URL, and cancelPreCache empties the map.
     */
    private val downloaderMap: MutableMap<String, DashDownloader> = mutableMapOf()

    /** MAX_VALUE means no size cap, and a null language means no preference. */
    private val trackSelectorParameters = BVTrackSelectorParameters(Int.MAX_VALUE, Int.MAX_VALUE, null, null)
    override var playerParameters: BVPlayerParameters? = null
    override var currentAudioTrack: String? = null

    /**
     * Replaces the listener rather than adding one: the relay is detached, emptied, given only
     * this listener and attached again to the current player, if there is one.
     */
    override fun setEventListener(eventListener: BVPlayerEventListener) {
        detachRelay()
        eventRelay.listeners.clear()
        eventRelay.listeners.add(eventListener)
        attachRelay()
    }

    /**
     * Registers the relay for player events, analytics events and video events; video events only
     * when the player has a video component. Does nothing without a player.
     */
    private fun attachRelay() {
        player?.run {
            addListener(eventRelay)
            videoComponent?.addVideoListener(eventRelay)
            addAnalyticsListener(eventRelay)
        }
    }

    /**
     * Undoes attachRelay. setEventListener calls it before re-attaching, and release calls it
     * before dropping the player.
     */
    private fun detachRelay() {
        player?.run {
            removeListener(eventRelay)
            removeAnalyticsListener(eventRelay)
            videoComponent?.removeVideoListener(eventRelay)
        }
    }

    /**
     * Stores the preferred audio language and, if a track selector exists, rebuilds its
     * parameters. Without a selector, the value waits until buildPlayer applies it.
     */
    override fun setAudioTrack(language: String?) {
        trackSelectorParameters.audioTrack = language
        applyTrackSelectorParameters()
    }

    /**
     * Reads back the stored preference, not the text track the selector actually chose.
     */
    override var currentSubtitle: String?
        get() = trackSelectorParameters.subtitle
        set(value) {
            trackSelectorParameters.subtitle = value
            applyTrackSelectorParameters()
        }

    /**
     * For example, setMaxVideoHeight(720) while the width is still Int.MAX_VALUE limits only the
     * height.
     */
    override fun setMaxVideoHeight(maxVideoHeight: Int) {
        trackSelectorParameters.maxVideoHeight = maxVideoHeight
        applyTrackSelectorParameters()
    }

    override fun setMaxVideoWidth(maxVideoWidth: Int) {
        trackSelectorParameters.maxVideoWidth = maxVideoWidth
        applyTrackSelectorParameters()
    }

    /** Kept without a player and applied when init runs. */
    override var volume: Float = 1.0f
        set(value) {
            field = value
            player?.volume = value
        }

    /** Kept without a player and applied when init runs. 1.0f is normal speed. */
    override var speed: Float = 1.0f
        set(value) {
            field = value
            player?.playbackParameters = PlaybackParameters(value)
        }

    /**
     * Starts from the selector's current parameters and overwrites only the maximum size and the
     * preferred audio and text languages, so other settings such as tunnelling stay. A null track
     * selector makes this a no-op.
     */
    private fun applyTrackSelectorParameters() {
        trackSelector?.run {
            setParameters(
                buildUponParameters()
                    .setMaxVideoSize(trackSelectorParameters.maxVideoWidth, trackSelectorParameters.maxVideoHeight)
                    .setPreferredAudioLanguage(trackSelectorParameters.audioTrack)
                    .setPreferredTextLanguage(trackSelectorParameters.subtitle)
            )
        }
    }

    /**
     * Hands the optional controller to ControlledAdaptiveTrackSelection's factory. Viewport limits
     * are cleared, so video size is constrained only by the maximum size that
     * applyTrackSelectorParameters sets later.
     */
    private fun buildTrackSelector(
        context: Context,
        controller: TrackSelectionControllerAdapter?,
        preferredTextLanguage: String?,
        tunnelPlaybackEnabled: Boolean,
    ): DefaultTrackSelector {
        val adaptiveTrackSelectionFactory = ControlledAdaptiveTrackSelection.Factory()
        adaptiveTrackSelectionFactory.setTrackSelectionController(controller)
        val parameters = DefaultTrackSelector.ParametersBuilder(context)
            .clearViewportSizeConstraints()
            .setPreferredTextLanguage(preferredTextLanguage)
            .setTunnelingEnabled(tunnelPlaybackEnabled)
            .build()
        return DefaultTrackSelector(context, adaptiveTrackSelectionFactory).apply { setParameters(parameters) }
    }

    /**
     * When loadControl is null, all four buffer durations fall back to ExoPlayer's
     * DefaultLoadControl defaults.
     */
    private fun buildLoadControl(loadControl: com.normetor.ottfs.player.data.BVLoadControl?): DefaultLoadControl =
        DefaultLoadControl.Builder()
            .setBufferDurationsMs(
                loadControl?.minBufferMs ?: DefaultLoadControl.DEFAULT_MIN_BUFFER_MS,
                loadControl?.maxBufferMs ?: DefaultLoadControl.DEFAULT_MAX_BUFFER_MS,
                loadControl?.startPlaybackBufferMs ?: DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_MS,
                loadControl?.startPlaybackReBufferMs ?: DefaultLoadControl.DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS,
            )
            .build()

    private fun buildRenderersFactory(context: Context, hdrEnabled: Boolean) = DefaultRenderersFactory(context).apply {
        // Samsung HDR is on only when asked for and the device reports the feature.
        setEnableSamsungHdr(hdrEnabled && context.packageManager.hasSystemFeature("com.samsung.feature.hdr_capable"))
    }

    /**
     * trackSelector must already be set or the !! throws, which is why both init paths build the
     * selector before calling this.
     */
    private fun buildPlayer(context: Context, hdrEnabled: Boolean, loadControl: com.normetor.ottfs.player.data.BVLoadControl?, audioFocusEnabled: Boolean) {
        player = SimpleExoPlayer.Builder(context, buildRenderersFactory(context, hdrEnabled))
            .setTrackSelector(trackSelector!!)
            .setLoadControl(buildLoadControl(loadControl))
            .build()
            .apply {
                // setAudioAttributes is applied only when audioFocusEnabled is set; otherwise the
                // player keeps its default attributes.
                if (audioFocusEnabled) {
                    setAudioAttributes()
                }
            }
        // Pushes the size, language, speed and volume set before the player existed.
        applyTrackSelectorParameters()
        // Assigning each property to itself runs its setter, which now finds a player to push the
        // stored value into.
        speed = speed
        volume = volume
    }

    /**
     * Builds only the track selector and player, with no media source, so prepareSrc must follow
     * before anything can play. The previous player, if any, is released first.
     */
    override fun init(context: Context, playerConfig: BVPlayerConfig) {
        try {
            player?.release()
            trackSelector = buildTrackSelector(
                context,
                playerConfig.trackSelectionController?.let(::TrackSelectionControllerAdapter),
                playerConfig.preferredTextLanguage,
                playerConfig.tunnelPlaybackEnabled,
            )
            buildPlayer(context, playerConfig.hdrEnabled, playerConfig.bvLoadControl, playerConfig.audioFocusEnabled)
        } catch (e: UnsupportedDrmException) {
            Log.e(TAG, "init player error with UnsupportedDrmException", e)
        }
    }

    override fun init(
        context: Context,
        startPosition: Long?,
        playWhenReady: Boolean,
        playerParameters: BVPlayerParameters,
        eventListener: BVPlayerEventListener
    ) {
        this.playerParameters = playerParameters
        // release() also clears the relay's listeners, so the given listener is added after setup.
        release()
        // Pre-caching starts in the background before the player exists, and both the download and
        // the media source built below use the same shared cache.
        if (playerParameters.preCacheEnable) {
            preCache(context, playerParameters.videoUrl)
        }
        try {
            // The DRM session manager is built first because buildDashMediaSource takes it as a
            // non-null argument.
            drmProvider = playerParameters.buildMediaDrmProvider()
            drmSessionManager = playerParameters.buildDrmSessionManager(context, drmProvider)
            val mediaItem = MediaItem.Builder()
                .setUri(Uri.parse(playerParameters.videoUrl))
                .setLiveTargetOffsetMs(playerParameters.targetLiveOffset)
                .setLiveMaxOffsetMs(playerParameters.maxLiveOffset)
                .setLiveMinOffsetMs(playerParameters.minLiveOffset)
                .build()
            mediaSource = buildDashMediaSource(
                context, mediaItem, drmSessionManager!!,
                getDownloadCache(context, playerParameters.preCacheEnable),
                playerParameters.preCacheEnable,
                playerParameters.loadErrorPolicy?.let(::LoadErrorPolicyAdapter),
            )
            // The cast requires the parameters' controller to be null or a
            // TrackSelectionControllerAdapter.
            trackSelector = buildTrackSelector(
                context,
                playerParameters.getInternalTrackSelectionController() as TrackSelectionControllerAdapter?,
                playerParameters.preferredTextLanguage,
                playerParameters.tunnelPlaybackEnabled,
            )
            buildPlayer(context, playerParameters.hdrEnabled, playerParameters.bvLoadControl, playerParameters.audioFocusEnabled)
            eventRelay.listeners.add(eventListener)
            attachRelay()
            // While pre-caching, the player is prepared paused; cancelPreCacheAndPlay starts it.
            player?.let { prepare(it, if (playerParameters.preCacheEnable) false else playWhenReady, startPosition) }
        } catch (e: UnsupportedDrmException) {
            Log.e(TAG, "init player error with UnsupportedDrmException", e)
            // A DRM failure is reported to the listener as a renderer error rather than thrown.
            eventListener.onPlayerError(ExoPlaybackException.createForRenderer(e).toBVPlaybackError())
        }
    }

    /**
     * Loads a source into the player built by init(context, BVPlayerConfig). If no player exists,
     * the DRM manager and media source are still built but nothing is prepared.
     */
    override fun prepareSrc(context: Context, playerSource: BVPlayerSource) {
        drmSessionManager = playerSource.buildDrmSessionManager(
            context,
            playerSource.bvDrmData?.buildMediaDrmProvider(),
            null
        )
        val live = playerSource.bvLiveSourceConfig
        // A speed of -Float.MAX_VALUE in the live config means "unset" and is turned into
        // C.RATE_UNSET, so ExoPlayer uses its default speed bounds.
        val mediaItem = MediaItem.Builder()
            .setUri(Uri.parse(playerSource.url))
            .setLiveTargetOffsetMs(live.targetLiveOffset)
            .setLiveMaxOffsetMs(live.maxLiveOffset)
            .setLiveMinOffsetMs(live.minLiveOffset)
            .setLiveMinPlaybackSpeed(if (live.minPlaybackSpeed == -Float.MAX_VALUE) C.RATE_UNSET else live.minPlaybackSpeed)
            .setLiveMaxPlaybackSpeed(if (live.maxPlaybackSpeed == -Float.MAX_VALUE) C.RATE_UNSET else live.maxPlaybackSpeed)
        val offlineCache = playerSource.offlineCache
        // The source's own offline cache is used only when pre-caching is off. With pre-caching
        // on, the shared download cache is used instead.
        mediaSource = if (offlineCache != null && !playerSource.preCacheEnable) {
            // Downloaded content plays from its cache, limited to the downloaded stream keys.
            mediaItem.setStreamKeys(playerSource.streamKeys).setMimeType("application/dash+xml")
            // A stored offline licence is attached by its keySetId under C.WIDEVINE_UUID.
            playerSource.bvDrmData?.keySetId?.let {
                mediaItem.setDrmUuid(C.WIDEVINE_UUID).setDrmKeySetId(it.toByteArray())
            }
            // The null write sink means data is read from the offline cache, and anything missing
            // is fetched over HTTP without being stored.
            val cacheDataSourceFactory = CacheDataSource.Factory()
                .setCache(offlineCache)
                .setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory().setUserAgent(PlayerUtils.getUserAgent()))
                .setCacheWriteDataSinkFactory(null)
            DashMediaSource.Factory(cacheDataSourceFactory).createMediaSource(mediaItem.build())
        } else {
            buildDashMediaSource(
                context, mediaItem.build(), drmSessionManager!!,
                getDownloadCache(context, playerSource.preCacheEnable),
                playerSource.preCacheEnable, null,
            )
        }
        // Mirrors init: with pre-caching on, playback starts paused whatever
        // playerSource.playWhenReady says.
        val playWhenReady = if (playerSource.preCacheEnable) false else playerSource.playWhenReady
        player?.let { prepare(it, playWhenReady, playerSource.startPosition) }
    }

    /**
     * Reads through the download cache; with useCache it also writes into it (in 5 MiB fragments)
     * and plays only the pre-cached stream keys.
     */
    private fun buildDashMediaSource(
        context: Context,
        mediaItem: MediaItem,
        drmSessionManager: DrmSessionManager,
        downloadCache: Cache,
        useCache: Boolean,
        loadErrorPolicy: LoadErrorPolicyAdapter?,
    ): MediaSource {
        // DefaultDataSourceFactory wraps the HTTP factory, so non-HTTP URIs such as local files
        // can also be read.
        val upstream: DataSource.Factory = DefaultDataSourceFactory(
            context, DefaultHttpDataSource.Factory().setUserAgent(PlayerUtils.getUserAgent())
        )
        val cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(downloadCache)
            .setUpstreamDataSourceFactory(upstream)
            .setCacheWriteDataSinkFactory(if (useCache) CacheDataSink.Factory().setCache(downloadCache).setFragmentSize(5_242_880L) else null)
            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
        // The fallback target live offset applies only when neither the MediaItem nor the manifest
        // gives one. Every request for a session manager gets the single instance passed in.
        return DashMediaSource.Factory(cacheDataSourceFactory)
            .setDrmSessionManagerProvider { drmSessionManager }
            .setFallbackTargetLiveOffsetMs(BVPlayerParameters.DEFAULT_LIVE_PRESENTATION_DELAY_MS)
            .apply {
                loadErrorPolicy?.let { setLoadErrorHandlingPolicy(it) }
                if (useCache) setStreamKeys(streamKeys)
            }
            .createMediaSource(mediaItem)
    }

    /**
     * Double-checked: the unlocked read serves the common case, and the second read inside the
     * lock stops two threads from each creating a SimpleCache for the same folder.
     */
    private fun getDownloadCache(context: Context, preCacheEnable: Boolean): Cache {
        // One cache for every instance: SimpleCache allows one instance per folder.
        return downloadCache ?: synchronized(BVPlayerImpl::class.java) {
            downloadCache ?: createDownloadCache(context, true).also { downloadCache = it }
        }
    }

    /**
     * Downloads the streamKeys of a DASH URL into the shared cache on Dispatchers.IO. A media
     * source later built with useCache then finds those segments already cached.
     */
    override fun preCache(context: Context, url: String) {
        val cacheDataSourceFactory = CacheDataSource.Factory()
            .setCache(getDownloadCache(context, true))
            .setUpstreamDataSourceFactory(
                DefaultDataSourceFactory(context, DefaultHttpDataSource.Factory().setUserAgent(PlayerUtils.getUserAgent()))
            )
        val downloader = DashDownloader(
            MediaItem.Builder().setUri(Uri.parse(url)).setStreamKeys(streamKeys).build(),
            cacheDataSourceFactory
        )
        // put returns the downloader previously stored for this URL, and that downloader is
        // cancelled so its blocking download ends.
        downloaderMap.put(url, downloader)?.cancel()
        // download() blocks until done or cancelled; a cancelled download ends by throwing.
        GlobalScope.launch(Dispatchers.IO) {
            try {
                // The downloader is looked up again when the coroutine runs, so if cancelPreCache
                // clears the map first, this downloads nothing.
                downloaderMap[url]?.download(null)
            } catch (e: Exception) {
                Log.w(TAG, "preCache download stopped", e)
            }
        }
    }

    /** The seek comes before prepare so the start position is used. */
    internal fun prepare(player: SimpleExoPlayer, playWhenReady: Boolean, startPosition: Long?) {
        player.playWhenReady = playWhenReady
        startPosition?.let { player.seekTo(it) }
        // mediaSource must have been set by init or prepareSrc. resetPosition is true only when
        // there is no start position, so a seek done above is kept; otherwise playback starts at
        // the default position.
        player.setMediaSource(mediaSource!!, startPosition == null)
        player.prepare()
    }

    /** Volume, speed and track preferences survive a release. */
    override fun release() {
        // Clearing the listeners here means the next init or setEventListener starts with an empty
        // list.
        eventRelay.listeners.clear()
        detachRelay()
        player?.release()
        // Released after the player, which acquires DRM sessions from it.
        drmSessionManager?.release()
        // Nulling these turns every forwarding method into a no-op and lets the next init rebuild
        // them. The shared cache and any running pre-cache downloads are left untouched.
        mediaSource = null
        trackSelector = null
        drmSessionManager = null
        player = null
    }

    override fun pause() {
        player?.playWhenReady = false
    }

    override fun play() {
        player?.playWhenReady = true
    }

    /**
     * With reset true, ExoPlayer also clears the media items and the position.
     */
    override fun stop(reset: Boolean) {
        player?.stop(reset)
    }

    override fun seekTo(positionMs: Long) {
        player?.seekTo(positionMs)
    }

    override fun seekToDefaultPosition() {
        player?.seekToDefaultPosition()
    }

    /**
     * Each cancelled download ends in preCache's catch block. Clearing the map means a coroutine
     * that has not started yet finds no downloader.
     */
    override fun cancelPreCache() {
        downloaderMap.values.forEach { it.cancel() }
        downloaderMap.clear()
    }

    /**
     * Meant for sources prepared with pre-caching, which start paused. Downloading stops before
     * playback starts.
     */
    override fun cancelPreCacheAndPlay() {
        cancelPreCache()
        player?.playWhenReady = true
    }

    override fun enableRepeatMode(enabled: Boolean) {
        // REPEAT_MODE_ONE loops the current item. Passing false always switches repeat off and
        // does not restore any earlier mode.
        player?.repeatMode = if (enabled) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
    }

    /**
     * Falls back to 0 only when there is no player; the player itself returns C.TIME_UNSET while
     * the duration is unknown.
     */
    override val duration: Long get() = player?.duration ?: 0L

    override val currentPosition: Long get() = player?.currentPosition ?: 0L

    override val playbackState: BVPlaybackState get() = player?.playbackState?.toBVPlaybackState() ?: BVPlaybackState.IDLE

    override val bufferedPosition: Long get() = player?.bufferedPosition ?: 0L

    override val totalBufferedDuration: Long get() = player?.totalBufferedDuration ?: 0L

    /** Buffering with playWhenReady set counts as playing; idle or ended does not. */
    override val isPlaying: Boolean get() = player?.run {
        playWhenReady && playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED
    } ?: false

    override fun setVideoSurface(surface: Surface?) {
        // The surface is ignored without a player or video component, and it must be set again
        // after init builds a new player.
        player?.videoComponent?.setVideoSurface(surface)
    }

    override fun addMetadataOutput(metaOutput: MetadataOutput) {
        // Outputs attach only to the current player, so any added before release must be added
        // again to the next one.
        player?.addMetadataOutput(metaOutput)
    }

    override fun removeMetadataOutput(metaOutput: MetadataOutput) {
        player?.removeMetadataOutput(metaOutput)
    }

    override val isCurrentWindowDynamic: Boolean get() = player?.isCurrentWindowDynamic ?: false

    override val isCurrentWindowLive: Boolean get() = player?.isCurrentWindowLive ?: false

    /**
     * Falls back to 0 without a player, whereas the three live offset getters below fall back to
     * C.TIME_UNSET.
     */
    override val currentLiveOffset: Long get() = player?.currentLiveOffset ?: 0L

    /**
     * Read from the current MediaItem's live configuration, which holds the offsets given in init
     * or prepareSrc.
     */
    override val targetLiveOffsetMs: Long get() =
        player?.currentMediaItem?.liveConfiguration?.targetOffsetMs ?: C.TIME_UNSET

    override val minLiveOffsetMs: Long get() =
        player?.currentMediaItem?.liveConfiguration?.minOffsetMs ?: C.TIME_UNSET

    override val maxLiveOffsetMs: Long get() =
        player?.currentMediaItem?.liveConfiguration?.maxOffsetMs ?: C.TIME_UNSET

    /**
     * Fills the caller's Window and returns it, or returns null when there is no player or the
     * timeline is empty.
     */
    override fun getCurrentWindow(window: Timeline.Window): Timeline.Window? = player?.run {
        if (currentTimeline.isEmpty) null else currentTimeline.getWindow(currentWindowIndex, window)
    }

    override fun getCurrentPeriod(period: Timeline.Period): Timeline.Period? = player?.run {
        if (currentTimeline.isEmpty) null else currentTimeline.getPeriod(currentPeriodIndex, period)
    }

    override val currentTrackGroups: TrackGroupArray? get() = player?.currentTrackGroups

    override fun getExoplayerVersion(): String = ExoPlayerLibraryInfo.VERSION

    /** Null for non-DASH content or when no manifest has loaded. */
    override val currentManifest: DashManifest? get() = player?.currentManifest as? DashManifest
}
