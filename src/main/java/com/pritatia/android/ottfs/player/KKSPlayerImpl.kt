/*
 * Wraps one ExoPlayer instance behind the KKSPlayer interface and keeps its track selector, DRM
 * session manager and media source beside it, so the init paths, prepareSrc and release build and
 * tear them down as a group. Track preferences, volume and speed are stored in fields first and
 * pushed to the player by the apply helpers, so values set while no player exists take effect once
 * a player is built. Player callbacks reach clients through one PlayerEventRelay, whose listener
 * list is cleared on release and refilled by init or setEventListener. DASH pre-caching writes the
 * renditions named by streamKeys into a disk cache shared by all instances, and while pre-caching
 * is on, playback is prepared paused until play or cancelPreCacheAndPlay starts it.
 */
package com.pritatia.android.ottfs.player

import android.content.Context
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.Surface

import androidx.compose.ui.text.platform.l

import com.google.android.exoplayer.C
import com.google.android.exoplayer.DefaultLoadControl
import com.google.android.exoplayer.DefaultRenderersFactory
import com.google.android.exoplayer.ExoPlaybackException
import com.google.android.exoplayer.MediaItem
import com.google.android.exoplayer.PlaybackParameters
import com.google.android.exoplayer.Player
import com.google.android.exoplayer.SimpleExoPlayer
import com.google.android.exoplayer.Timeline
import com.google.android.exoplayer.database.ExoDatabaseProvider
import com.google.android.exoplayer.drm.DrmSessionManager
import com.google.android.exoplayer.drm.ExoMediaDrm
import com.google.android.exoplayer.drm.UnsupportedDrmException
import com.google.android.exoplayer.metadata.MetadataOutput
import com.google.android.exoplayer.offline.StreamKey
import com.google.android.exoplayer.source.MediaSource
import com.google.android.exoplayer.source.TrackGroupArray
import com.google.android.exoplayer.source.dash.manifest.DashManifest
import com.google.android.exoplayer.source.dash.offline.DashDownloader
import com.google.android.exoplayer.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer.trackselection.DefaultTrackSelector
import com.google.android.exoplayer.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer.upstream.cache.Cache
import com.google.android.exoplayer.upstream.cache.CacheDataSource
import com.google.android.exoplayer.upstream.cache.CacheEvictor
import com.google.android.exoplayer.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer.upstream.cache.NoOpCacheEvictor
import com.google.android.exoplayer.upstream.cache.SimpleCache
import com.google.android.gms.cast.framework.c
import com.pritatia.android.ottfs.player.data.KKSPlaybackState
import com.pritatia.android.ottfs.player.data.KKSPlayerConfig
import com.pritatia.android.ottfs.player.data.KKSPlayerSource
import com.pritatia.android.ottfs.player.data.toKKSPlaybackError
import com.pritatia.android.ottfs.player.data.toKKSPlaybackState
import com.pritatia.android.ottfs.player.extensions.buildDrmSessionManager
import com.pritatia.android.ottfs.player.extensions.buildMediaDrmProvider
import com.pritatia.android.ottfs.player.extensions.buildMediaSource
import com.pritatia.android.ottfs.player.extensions.buildRenderFactory
import com.pritatia.android.ottfs.player.extensions.createTrackSelector
import com.pritatia.android.ottfs.player.extensions.setAudioAttributes
import com.pritatia.android.ottfs.player.listener.KKSPlayerEventListener
import com.pritatia.android.ottfs.player.listener.PlayerEventRelay
import com.pritatia.android.ottfs.player.trackselection.TrackSelectionParameters

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Suppress("DEPRECATION")
class KKSPlayerImpl : KKSPlayer {
    /**
     * Holds the one disk cache for the whole process. SimpleCache locks its folder, so only one
     * instance may use a directory; getDownloadCache creates it lazily with double-checked
     * locking, which is why the field is volatile.
     */
    companion object {
        @Volatile
        private var downloadCache: Cache? = null

        /**
         * Used only by the config-based init; setup gets its selector from createTrackSelector
         * instead. That init never calls applyTrackSelectorParameters, so stored size and language
         * preferences reach this selector only on the next setter call.
         */
        private fun buildTrackSelector(context: Context, config: KKSPlayerConfig): DefaultTrackSelector {
            // Set the abr algorithm.
            val adaptiveTrackSelectionFactory = AdaptiveTrackSelection.Factory()
            // Set TrackSelectionController.
            val trackSelectionController = config.trackSelectionController?.let { c(it) }
            // When the config has no controller, null is passed and the adaptive factory gets no
            // controller.
            adaptiveTrackSelectionFactory.setTrackSelectionController(trackSelectionController)
            val parametersBuilder = DefaultTrackSelector.ParametersBuilder(context)
            // Don't limit track selection to the viewport size.
            parametersBuilder.clearViewportSizeConstraints()
            // Set the preferred language of subtitles.
            parametersBuilder.setPreferredTextLanguage(config.preferredTextLanguage)

            // Set whether tunneled playback is enabled.
            parametersBuilder.setTunnelingEnabled(config.tunnelPlaybackEnabled)
            // These values become the base that applyTrackSelectorParameters builds on, so
            // viewport and tunneling settings survive later preference changes.
            val parameters = parametersBuilder.build()

            return DefaultTrackSelector(context, adaptiveTrackSelectionFactory).apply {
                setParameters(parameters)
            }
        }

        /**
         * getExternalFilesDir returns null when external storage is unavailable, so the app's
         * internal files directory is used instead; the cache lives in a "downloads" folder under
         * whichever is chosen.
         */
        private fun createDownloadCache(context: Context, preCacheEnable: Boolean): SimpleCache {
            val directory = context.getExternalFilesDir(null) ?: context.filesDir!!
            // Pre-cached content is limited to 100 MiB.
            val evictor: CacheEvictor = if (preCacheEnable) LeastRecentlyUsedCacheEvictor(104857600L) else NoOpCacheEvictor()
            return SimpleCache(File(directory, "downloads"), evictor, ExoDatabaseProvider(context))
        }
    }

    /**
     * A single relay object is added to and removed from the player, so every remove call matches
     * the earlier add.
     */
    private val eventRelay = PlayerEventRelay(this)
    internal var player: SimpleExoPlayer? = null
    private var drmProvider: ExoMediaDrm.Provider? = null
    private var drmSessionManager: DrmSessionManager? = null
    private var trackSelector: DefaultTrackSelector? = null
    private var mediaSource: MediaSource? = null
    /**
     * Shared by preCache and buildMediaSource, so playback reads exactly the renditions that were
     * downloaded into the cache.
     */
    private val streamKeys = arrayListOf(StreamKey(0, 0), StreamKey(1, 0))
    /**
     * Keyed by video URL, so each URL has at most one active downloader.
     */
    private var downloaderMap: MutableMap<String, DashDownloader> = mutableMapOf()
    /**
     * Integer.MAX_VALUE for both sizes puts no limit on resolution, and null languages leave the
     * selector with no language preference.
     */
    private val trackSelectionParameters = TrackSelectionParameters().apply {
        maxVideoWidth = Integer.MAX_VALUE
        maxVideoHeight = Integer.MAX_VALUE
        audioLanguage = null
        subtitleLanguage = null
    }
    override var playerParameters: KKSPlayerParameters? = null
    /**
     * Kept apart from trackSelectionParameters.audioLanguage: setAudioTrack changes the selector
     * but not this name, so getCurrentAudioTrack reports only what setCurrentAudioTrack last
     * stored.
     */
    private var currentAudioTrackName: String? = null

    /**
     * Replaces every registered listener with this one. The relay is removed from the player
     * before being added again so it is never registered twice. With no player, the listener is
     * only stored; the parameters-based init later clears the list through release and adds only
     * its own listener.
     */
    override fun setEventListener(eventListener: KKSPlayerEventListener) {
        val player = this.player
        // Clear listeners
        eventRelay.listeners.apply {
            clear()
        }

        player?.run {
            removeListener(eventRelay)
            removeAnalyticsListener(eventRelay)
            videoComponent?.removeVideoListener(eventRelay)
        }

        eventRelay.listeners.apply {
            if (!contains(eventListener)) {
                add(eventListener)
            }
        }

        player?.run {
            addListener(eventRelay)
            videoComponent?.addVideoListener(eventRelay)
            addAnalyticsListener(eventRelay)
        }
    }

    /**
     * Only the language preference changes; the reported current audio track name stays as it was.
     */
    override fun setAudioTrack(audioTrack: String?) {
        trackSelectionParameters.audioLanguage = audioTrack
        applyTrackSelectorParameters()
    }

    override fun getCurrentAudioTrack(): String? = currentAudioTrackName

    override fun setCurrentAudioTrack(value: String?) {
        currentAudioTrackName = value
        setAudioTrack(value)
    }

    override fun setCurrentSubtitle(subtitle: String?) {
        trackSelectionParameters.subtitleLanguage = subtitle
        applyTrackSelectorParameters()
    }

    override fun getCurrentSubtitle(): String? = trackSelectionParameters.subtitleLanguage

    /**
     * Height is in pixels; Integer.MAX_VALUE removes the limit.
     */
    override fun setMaxVideoHeight(height: Int) {
        trackSelectionParameters.maxVideoHeight = height
        applyTrackSelectorParameters()
    }

    override fun setMaxVideoWidth(width: Int) {
        trackSelectionParameters.maxVideoWidth = width
        applyTrackSelectorParameters()
    }

    /**
     * The setter stores the value even with no player, and setup or init applies it to the next
     * player.
     */
    override var volume: Float = 1.0f
        set(value) {
            field = value
            applyVolume()
        }

    override var speed: Float = 1.0f
        set(value) {
            field = value
            applyPlaybackSpeed()
        }

    /**
     * Builds on the selector's current parameters, so only the maximum size and the two languages
     * are replaced. With no track selector this does nothing, and the stored values wait for
     * setup.
     */
    private fun applyTrackSelectorParameters() {
        if (l.d) {
            Log.e("KKSPlayerImpl", "applyTrackSelectorParameters trackSelectorParameters: $trackSelectionParameters")
        }
        trackSelector?.run {
            buildUponParameters()
                .setMaxVideoSize(
                    trackSelectionParameters.maxVideoWidth,
                    trackSelectionParameters.maxVideoHeight,
                )
                .setPreferredAudioLanguage(trackSelectionParameters.audioLanguage)
                .setPreferredTextLanguage(trackSelectionParameters.subtitleLanguage)
            .let { parameters ->
                setParameters(parameters)
            }
        }
    }

    private fun applyVolume() {
        if (l.d) {
            Log.e("KKSPlayerImpl", "applyVolume volume: $volume")
        }
        // Inside run, a bare volume would name the player's own property, so the label selects
        // this wrapper's stored value.
        player?.run {
            volume = this@KKSPlayerImpl.volume
        } ?: run {
            if (l.d) {
                Log.e("KKSPlayerImpl", "applyVolume the player is null")
            }
        }
    }

    private fun applyPlaybackSpeed() {
        if (l.d) {
            Log.e("KKSPlayerImpl", "applyPlaybackSpeed speed: $speed")
        }
        player?.run {
            // Only speed is passed, so pitch keeps its default; a speed of 1.5 plays half again as
            // fast.
            playbackParameters = PlaybackParameters(this@KKSPlayerImpl.speed)
        } ?: run {
            if (l.d) {
                Log.e("KKSPlayerImpl", "applyPlaybackSpeed the player is null")
            }
        }
    }

    /**
     * Reports IDLE while no player exists.
     */
    override val playbackState: KKSPlaybackState
        get() = player?.run {
            playbackState.toKKSPlaybackState()
        } ?: KKSPlaybackState.IDLE

    /**
     * True while the player wants to play and is buffering or ready; paused, idle, ended or absent
     * players give false.
     */
    override val isPlaying: Boolean
        get() = player?.run {
            playWhenReady && playbackState != Player.STATE_IDLE && playbackState != Player.STATE_ENDED
        } ?: false

    /**
     * Position, duration and buffered values fall back to 0 when no player exists.
     */
    override val currentPosition: Long
        get() = player?.run(Player::getCurrentPosition) ?: 0L

    override val duration: Long
        get() = player?.run(Player::getDuration) ?: 0L

    override val bufferedPosition: Long
        get() = player?.run(Player::getBufferedPosition) ?: 0L

    override val totalBufferedDuration: Long
        get() = player?.totalBufferedDuration ?: 0L

    /**
     * Outputs are attached only to the current player and are lost when release drops it, so they
     * must be added again after init.
     */
    override fun addMetadataOutput(metaOutput: MetadataOutput) {
        player?.run { addMetadataOutput(metaOutput) }
    }

    override fun removeMetadataOutput(metaOutput: MetadataOutput) {
        player?.run { removeMetadataOutput(metaOutput) }
    }

    /**
     * Passing null clears the surface. Calls made before a player exists are dropped, not stored.
     */
    override fun setVideoSurface(surface: Surface?) {
        if (l.d) {
            Log.i("KKSPlayerImpl", "set player video surface")
        }
        player?.run {
            videoComponent?.run {
                setVideoSurface(surface)
            }
        } ?: run {
            if (l.d) {
                Log.w("KKSPlayerImpl", "setVideoSurface() should be invoked after player has been init")
            }
        }
    }

    /**
     * Releases any earlier player and builds a new one from the config, but leaves media source,
     * DRM and listeners untouched and prepares nothing. The track selector is built first because
     * the player builder needs it.
     */
    override fun init(context: Context, playerConfig: KKSPlayerConfig) {
        try {
            player?.release()
            trackSelector = buildTrackSelector(context, playerConfig)
            player = SimpleExoPlayer.Builder(context, DefaultRenderersFactory(context).apply {
                // HDR is enabled only when the config asks for it and the device reports the named
                // system feature.
                setEnableSamsungHdr(playerConfig.hdrEnabled &&
                        context.packageManager.hasSystemFeature("com.samsung.feature.hdr_capable"))
            }).setTrackSelector(trackSelector!!)
                .setLoadControl(DefaultLoadControl.Builder().apply {
                    // The library requires max ≥ min ≥ both start values. The defaults 50000 ≥
                    // 15000 ≥ 5000 and 2500 ms meet this, and custom values must as well.
                    setBufferDurationsMs(
                        playerConfig.kksLoadControl?.minBufferMs ?: 15000,
                        playerConfig.kksLoadControl?.maxBufferMs ?: 50000,
                        playerConfig.kksLoadControl?.startPlaybackBufferMs ?: 2500,
                        playerConfig.kksLoadControl?.startPlaybackReBufferMs ?: 5000
                    )
                }.build())
                .build()
                .apply {
                    if (playerConfig.audioFocusEnabled) {
                        setAudioAttributes()
                    }
                }
            // Called after the player exists so stored speed and volume reach the new instance.
            applyPlaybackSpeed()
            applyVolume()
        } catch (e: UnsupportedDrmException) {
            if (l.d) {
                Log.e("KKSPlayerImpl", "init player error with UnsupportedDrmException", e)
            }
        }
    }

    /**
     * Order matters: the DRM provider feeds the session manager, which feeds the media source; the
     * selector must exist before the player builder uses it. setup does not release an existing
     * player itself; init calls release first.
     */
    fun setup(context: Context, playerParameters: KKSPlayerParameters, preCacheEnable: Boolean) {
        drmProvider = playerParameters.buildMediaDrmProvider()
        drmSessionManager = playerParameters.buildDrmSessionManager(context, drmProvider)

        // The shared cache is passed whatever preCacheEnable says, so playback can read content
        // downloaded by preCache.
        mediaSource = playerParameters.buildMediaSource(
            context,
            drmSessionManager,
            getDownloadCache(context, preCacheEnable),
            streamKeys,
            preCacheEnable
        )
        trackSelector = playerParameters.createTrackSelector(context)

        val loadControl: DefaultLoadControl = DefaultLoadControl.Builder().apply {
            setBufferDurationsMs(
                playerParameters.kksLoadControl?.minBufferMs ?: 15000,
                playerParameters.kksLoadControl?.maxBufferMs ?: 50000,
                playerParameters.kksLoadControl?.startPlaybackBufferMs ?: 2500,
                playerParameters.kksLoadControl?.startPlaybackReBufferMs ?: 5000
            )
        }.createDefaultLoadControl()

        player = SimpleExoPlayer.Builder(context, playerParameters.buildRenderFactory(context))
            .setTrackSelector(trackSelector!!)
            .setLoadControl(loadControl)
            .build()

        // Pushes stored size and language preferences onto the new selector before any content
        // plays.
        applyTrackSelectorParameters()
        applyPlaybackSpeed()
        applyVolume()
    }

    private fun getDownloadCache(context: Context, preCacheEnable: Boolean): Cache {
        // The cache lives in the companion and is shared by every instance. It is always created
        // with the pre-cache evictor, and every call gets that same cache whatever flag it passes.
        return downloadCache ?: synchronized(KKSPlayerImpl) {
            downloadCache ?: createDownloadCache(context, true).also { downloadCache = it }
        }
    }

    /**
     * Wraps an HTTP source in a CacheDataSource writing to the shared cache, then downloads the
     * streamKeys renditions of the DASH URL.
     */
    override fun preCache(context: Context, url: String) {
        val dataSourceFactory = DefaultDataSourceFactory(
            context,
            DefaultHttpDataSourceFactory("PritaTiaPlayer/(Linux;Android ${Build.VERSION.RELEASE}) ExoPlayerLib/2.13.0")
        )
        val dataSourceFactoryForCache = CacheDataSource.Factory()
            .setCache(getDownloadCache(context, true))
            .setUpstreamDataSourceFactory(dataSourceFactory)

        val downloader = DashDownloader(
            MediaItem.Builder()
                .setUri(Uri.parse(url))
                .setStreamKeys(streamKeys)
                .build(),
            dataSourceFactoryForCache
        )
        // put returns the previous downloader for the same URL, which is cancelled so only the
        // newest one runs.
        downloaderMap.put(url, downloader)?.cancel()

        // The download runs on the IO dispatcher in GlobalScope, so it is not tied to this
        // instance; release does not stop it, only cancelPreCache does.
        GlobalScope.launch(Dispatchers.IO) {
            withContext(Dispatchers.IO) {
                try {
                    // The map is read when the coroutine runs: if cancelPreCache cleared it first,
                    // the lookup is null and nothing downloads. Cancellation surfaces as an
                    // exception and is only logged.
                    downloaderMap[url]?.download(null)
                } catch (e: Exception) {
                    if (l.d) {
                        Log.w("KKSPlayerImpl", "preCache download stopped", e)
                    }
                }
            }
        }
    }

    /**
     * Releases everything, starts pre-caching when enabled, rebuilds through setup, attaches the
     * relay with this listener and prepares. On UnsupportedDrmException the error is wrapped as a
     * renderer error and sent straight to eventListener.
     */
    override fun init(
        context: Context,
        startWindow: Long?,
        playWhenReady: Boolean,
        playerParameters: KKSPlayerParameters,
        eventListener: KKSPlayerEventListener
    ) {
        this.playerParameters = playerParameters
        if (l.d) {
            Log.i("KKSPlayerImpl", "init player with parameters: $playerParameters")
        }

        release()

        if (playerParameters.preCacheEnable) {
            preCache(context, playerParameters.videoUrl)
        }

        try {
            setup(context, playerParameters, playerParameters.preCacheEnable)
            eventRelay.listeners.apply {
                if (!contains(eventListener)) {
                    add(eventListener)
                }
            }
            player?.let { player ->
                player.run {
                    addListener(eventRelay)
                    videoComponent?.addVideoListener(eventRelay)
                    addAnalyticsListener(eventRelay)
                    if (playerParameters.audioFocusEnabled) {
                        setAudioAttributes()
                    }
                }
                // With pre-caching on, playback is prepared paused: preCacheEnable true and
                // playWhenReady true gives false.
                prepare(player, if (playerParameters.preCacheEnable) false else playWhenReady, startWindow)
            }
        } catch (e: UnsupportedDrmException) {
            if (l.d) {
                Log.e("KKSPlayerImpl", "init player error with UnsupportedDrmException", e)
            }
            val playbackError = ExoPlaybackException.createForRenderer(e)
            eventListener.onPlayerError(playbackError.toKKSPlaybackError())
        }
    }

    /**
     * Reuses the current player and track selector and rebuilds only DRM and media source. Without
     * a player, the new source is stored but nothing is prepared.
     */
    override fun prepareSrc(context: Context, playerSource: KKSPlayerSource) {
        drmSessionManager = playerSource.buildDrmSessionManager(
            context,
            playerSource.kksDrmData?.buildMediaDrmProvider(),
            null
        )

        mediaSource = playerSource.buildMediaSource(
            context,
            drmSessionManager,
            getDownloadCache(context, playerSource.preCacheEnable),
            streamKeys,
            playerSource.preCacheEnable
        )

        // Same rule as init: enabled pre-caching always prepares paused.
        val playWhenReady = if (playerSource.preCacheEnable) false else playerSource.playWhenReady

        player?.let { player ->
            prepare(player, playWhenReady, playerSource.startPosition)
        }
    }

    /**
     * mediaSource must already be set by setup or prepareSrc. The seek comes before prepare so the
     * start position is used. The position is reset only when no start position is given.
     */
    internal fun prepare(player: SimpleExoPlayer, playWhenReady: Boolean, startWindow: Long?) {
        if (l.d) {
            Log.i("KKSPlayerImpl", "prepare media source with playWhenReady: $playWhenReady, startPosition: $startWindow")
        }

        player.run {
            // Set before preparing so playback starts as soon as enough is buffered.
            this.playWhenReady = playWhenReady
            startWindow?.let { seekTo(it) }
            // Prepare the player with the source.
            prepare(mediaSource!!, startWindow == null, false)
        }
    }

    /**
     * Listeners are detached before the player is released, and the DRM manager is released after
     * it. Nulling the fields makes the getters return their defaults; stored volume, speed and
     * track preferences are kept.
     */
    override fun release() {
        if (l.d) {
            Log.i("KKSPlayerImpl", "release player")
        }

        eventRelay.listeners.apply {
            clear()
        }

        player?.run {
            removeListener(eventRelay)
            removeAnalyticsListener(eventRelay)
            videoComponent?.removeVideoListener(eventRelay)
        }

        player?.release()
        drmSessionManager?.release()
        mediaSource = null
        trackSelector = null
        drmSessionManager = null
        player = null
    }

    override fun pause() {
        if (l.d) {
            Log.i("KKSPlayerImpl", "pause player")
        }
        player?.run {
            playWhenReady = false
        }
    }

    override fun play() {
        if (l.d) {
            Log.i("KKSPlayerImpl", "play player")
        }
        player?.run {
            playWhenReady = true
        }
    }

    /**
     * Passing true also asks the player to reset its position and media.
     */
    override fun stop(reset: Boolean) {
        if (l.d) {
            Log.i("KKSPlayerImpl", "stop player")
        }
        player?.run { stop(reset) }
    }

    override fun seekTo(position: Long) {
        if (l.d) {
            Log.i("KKSPlayerImpl", "seek player to position: $position")
        }
        player?.run { seekTo(position) }
    }

    override fun seekToDefaultPosition() {
        if (l.d) {
            Log.i("KKSPlayerImpl", "seek player to default position")
        }
        player?.run { seekToDefaultPosition() }
    }

    /**
     * Each downloader is cancelled before the map is cleared, so running downloads end with an
     * exception that preCache logs.
     */
    override fun cancelPreCache() {
        downloaderMap.forEach {
            it.value.cancel()
        }
        downloaderMap.clear()
    }

    /**
     * Starts playback that init or prepareSrc left paused because pre-caching was enabled.
     */
    override fun cancelPreCacheAndPlay() {
        cancelPreCache()
        player?.run {
            playWhenReady = true
        }
    }

    /**
     * True repeats the current item endlessly; false turns repeating off.
     */
    override fun enableRepeatMode(repeatMode: Boolean) {
        player?.run {
            this.repeatMode = if (repeatMode) Player.REPEAT_MODE_ONE else Player.REPEAT_MODE_OFF
        }
    }

    override val currentLiveOffset: Long
        get() = player?.currentLiveOffset ?: 0L

    /**
     * Live offsets come from the current media item's live configuration and are C.TIME_UNSET when
     * there is no player, item or configuration.
     */
    override val maxLiveOffsetMs: Long
        get() = player?.currentMediaItem?.liveConfiguration?.maxOffsetMs ?: C.TIME_UNSET

    override val minLiveOffsetMs: Long
        get() = player?.currentMediaItem?.liveConfiguration?.minOffsetMs ?: C.TIME_UNSET

    override val targetLiveOffsetMs: Long
        get() = player?.currentMediaItem?.liveConfiguration?.targetOffsetMs ?: C.TIME_UNSET

    override val isCurrentWindowDynamic: Boolean
        get() = player?.isCurrentWindowDynamic ?: false

    override val isCurrentWindowLive: Boolean
        get() = player?.isCurrentWindowLive ?: false

    /**
     * Fills the given period object for the current period index; null only when there is no
     * player or timeline.
     */
    override fun getCurrentPeriod(period: Timeline.Period): Timeline.Period? = player?.run {
        currentTimeline?.getPeriod(currentPeriodIndex, period)
    }

    /**
     * Returns null for an empty timeline instead of asking it for a window.
     */
    override fun getCurrentWindow(window: Timeline.Window): Timeline.Window? = player?.run {
        if (currentTimeline?.isEmpty == true) null
        else currentTimeline?.getWindow(currentWindowIndex, window)
    }

    override fun getCurrentTrackGroups(): TrackGroupArray? = player?.run {
        currentTrackGroups
    }

    /**
     * Get the ExoPlayer version name
     * @return String
     */
    override val exoplayerVersion: String
        get() = "2.13.0"

    /**
     * Null when no player exists or the current manifest is not DASH.
     */
    override fun getCurrentManifest(): DashManifest? = (player?.currentManifest as? DashManifest)
}
