package com.lanretix.pass.launcher.activity

import android.app.PictureInPictureParams
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import coil.imageLoader
import coil.request.ImageRequest
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.application.SmapassApplication
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.common.VideoManager
import com.lanretix.pass.launcher.common.VideoManager.LocalVideoRecord
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.video.VideoMessageView
import com.lanretix.pass.launcher.video.VideoPlayerService
import com.lanretix.pass.launcher.video.VideoPlayerViewModel
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.preferences.AppPreferences
import com.obbedex.bvott.playback.core.ActionTrigger
import com.obbedex.bvott.playback.core.event.CallbackEvent
import com.obbedex.bvott.playback.core.event.CallbackEventProperty
import com.obbedex.bvott.playback.core.event.Event
import com.obbedex.bvott.playback.core.event.EventReason
import com.obbedex.bvott.playback.sdk.model.BVOTTContentType
import com.obbedex.bvott.playback.sdk.model.BVOTTMediaParam
import com.obbedex.bvott.playback.sdk.model.BVOTTPlayerConfig
import com.obbedex.bvott.playback.sdk.model.BVOTTSessionConfig
import com.obbedex.bvott.playback.ui.mobile.BVOTTPlaybackView
import com.obbedex.bvott.playback.ui.mobile.control.panel.OnBackButtonClickListener
import com.obbedex.bvott.playback.ui.mobile.core.common.PictureInPictureHandler
import com.obbedex.bvott.playback.ui.mobile.core.common.PipUtil
import com.obbedex.bvott.playback.ui.mobile.core.common.StateFlowCollectionJob
import com.obbedex.bvott.playback.ui.mobile.core.model.PlaybackPanelStyle
import com.obbedex.bvott.playback.ui.mobile.core.model.PlaybackParams
import com.zalleto.smartpass.player.core.di.LibraryModule
import com.zalleto.smartpass.player.core.model.Environment
import com.zalleto.smartpass.player.core.model.PlayLogInfo
import com.zalleto.smartpass.player.sdk.BVOTTPlayer
import com.zalleto.smartpass.player.sdk.CallbackEventListener
import com.zalleto.smartpass.player.sdk.PictureInPictureCallbackManager
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json

/**
 * Full-screen video player. It is opened with the record to play ([EXTRA_LOCAL_VIDEO_INFO]), the
 * records of the detail's episode list ([EXTRA_NEXT_VIDEO_INFO_LIST]) and whether the record's
 * trailer is played ([EXTRA_IS_TRAILER]). An episode is played after a token exchange, a trailer
 * from the manifest of the trailer answer; the view model's events reach [EventHandler]. On close
 * it answers RESULT_OK with [EXTRA_NEXT_SAVED_HISTORY] telling whether the history changed.
 */
@AndroidEntryPoint
class VideoPlayerActivity : Hilt_VideoPlayerActivity() {

    companion object {
        /** Index of the playback view's layout in use. */
        @JvmField
        var layoutIndex: Int = BVOTTPlaybackView.DEFAULT_INDEX

        const val EXTRA_IS_TRAILER = "is_trailer"
        const val EXTRA_LOCAL_VIDEO_INFO = "local_video_info"
        const val EXTRA_NEXT_VIDEO_INFO_LIST = "next_video_info_list"
        const val EXTRA_NEXT_SAVED_HISTORY = "next_saved_history"

        const val PAGE_TITLE = "映像再生"

        /** Seconds the next-episode panel counts down before the next episode starts. */
        const val NEXT_EPISODE_COUNT = 5

        /** Action of the picture-in-picture buttons' broadcasts (PictureInPictureHandler). */
        private const val PIP_CONTROL_ACTION = "picture in picture control"

        /** The player SDK's licence key, read from the app's meta-data as the SDK itself does. */
        private const val PLAYER_LICENSE_META_KEY = "UNI_PLAYER_LICENSE_KEY"
    }

    internal val viewModel: VideoPlayerViewModel by viewModels()

    val analytics = Analytics()

    val handler = Handler(Looper.getMainLooper())

    /** One step of the next-episode countdown. */
    val hideControlsTask = VideoPlaybackTicker(this, 1)

    /** Saves the playback position every 10 seconds while an episode plays. */
    val autoHideTask = VideoPlaybackTicker(this, 0)

    internal val appPrefs: AppPreferences
        get() = (application as SmapassApplication).appPrefs

    internal val reproManager: ReproManager
        get() = (application as SmapassApplication).reproManager

    var player: BVOTTPlayer? = null
        private set

    var playerView: BVOTTPlaybackView? = null
        private set

    var nextEpisodePositiveText: TextView? = null
        private set

    private var messageView: VideoMessageView? = null
    private var closeButton: View? = null
    private var upsellLayout: View? = null
    private var nextEpisodeLayout: View? = null

    /** Type of the last error shown (VideoPlayerViewModel.ErrorType), retried by the message button. */
    private var errorType: Int? = null

    private lateinit var pipHandler: PictureInPictureHandler

    private val playerEventListener = CallbackEventListener { event -> onPlayerEvent(event) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        playerView = findViewById(R.id.player_view)
        messageView = findViewById(R.id.message_view)
        closeButton = findViewById(R.id.close)
        upsellLayout = findViewById(R.id.layout_upsell)
        nextEpisodeLayout = findViewById(R.id.layout_next_episode)
        nextEpisodePositiveText = findViewById(R.id.next_episode_positive)

        closeButton?.setOnClickListener(VideoPlayerClickListener(this, 5))
        findViewById<View>(R.id.upsell_close).setOnClickListener(VideoPlayerClickListener(this, 0))
        findViewById<View>(R.id.upsell_background).setOnClickListener(VideoPlayerClickListener(this, 1))
        findViewById<View>(R.id.upsell_next).setOnClickListener(VideoPlayerClickListener(this, 2))
        findViewById<View>(R.id.next_episode_negative).setOnClickListener(VideoPlayerClickListener(this, 3))
        nextEpisodePositiveText?.setOnClickListener(VideoPlayerClickListener(this, 4))
        messageView?.listener = object : VideoMessageView.MessageListener {
            override fun onAction() {
                retry()
            }
        }

        onBackPressedDispatcher.addCallback(this, InitLayoutBackCallback(this))

        val eventHandler = EventHandler(this, 5)
        viewModel.uiEvents.observe(this) { eventHandler(it) }

        // picture-in-picture: the handler answers the window's buttons and builds its params
        pipHandler = PictureInPictureHandler(this)
        ContextCompat.registerReceiver(
            this,
            pipHandler,
            IntentFilter(PIP_CONTROL_ACTION),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        PictureInPictureCallbackManager(pipHandler).addCallback { params -> updatePictureInPictureParams(params) }

        // ends this screen when the task is swiped away
        startService(Intent(this, VideoPlayerService::class.java))

        // A view model that survived a configuration change keeps its playback.
        if (viewModel.currentRecord == null && !loadIntent(intent)) {
            finish()
        }
    }

    /**
     * Reads the extras and starts loading: a trailer's answer, or a token for an episode.
     * Returns false when no record was given.
     */
    private fun loadIntent(intent: Intent): Boolean {
        val record = intent.getStringExtra(EXTRA_LOCAL_VIDEO_INFO)
            ?.let { Json.decodeFromString<LocalVideoRecord>(it) }
            ?: return false
        val isTrailer = intent.getBooleanExtra(EXTRA_IS_TRAILER, false)
        viewModel.records = intent.getStringExtra(EXTRA_NEXT_VIDEO_INFO_LIST)
            ?.let { Json.decodeFromString<List<LocalVideoRecord?>>(it) }
            .orEmpty()
            .filterNotNull()
        viewModel.currentRecord = record
        viewModel.contentId = record.videoId
        setLoadingVisible(true)
        if (isTrailer) {
            viewModel.contentType = BVOTTContentType.TRAILER
            viewModel.getVideoTrailer()
        } else {
            viewModel.contentType = BVOTTContentType.VOD
            viewModel.lastRecord = VideoPlayerViewModel.findNextRecord(viewModel.records, record.videoId)
            viewModel.getToken()
        }
        return true
    }

    /**
     * Plays the current record: builds a player for the token and the content type, shows it in
     * the playback view and starts the media (an episode by its id, a trailer by its manifest).
     * With no record left (past the last episode) the screen closes.
     */
    fun startPlaybackOrCast() {
        val record = viewModel.currentRecord ?: run {
            handleBackPress()
            return
        }
        val contentType = viewModel.contentType ?: BVOTTContentType.VOD
        val title = VideoManager.getDisplayName(record)
        val param = if (contentType == BVOTTContentType.TRAILER) {
            viewModel.manifestUrl?.let { url ->
                BVOTTMediaParam.newManifestParam(
                    contentType = contentType,
                    manifestUrl = url,
                    thumbnailSeekingUrl = viewModel.thumbnailSeekingUrl,
                    title = title,
                    autoPlay = true,
                )
            }
        } else {
            record.videoId?.let { id ->
                BVOTTMediaParam.newIDParam(
                    contentType = contentType,
                    contentId = id.toString(),
                    title = title,
                    startPosInSec = viewModel.getPlayedSeconds(),
                    autoPlay = true,
                )
            }
        }
        if (param == null) {
            showError(
                VideoPlayerViewModel.ErrorType.GetVideoTrailer.value,
                VideoPlayerViewModel.ErrorCode.TrailerEmptyParams.code
            )
            return
        }

        // the player SDK's network settings
        LibraryModule.env = Environment.PROD
        LibraryModule.userAgent = AppRepository.apiUserAgent

        releasePlayer()
        val accessToken = viewModel.exchangeToken?.accessToken.orEmpty()
        val deviceId = VideoManager.getOrCreateUuid(appPrefs)
        val newPlayer = BVOTTPlayer.create(
            BVOTTPlayerConfig(this, accessToken, deviceId, playerLicenseKey()),
            BVOTTSessionConfig(accessToken, deviceId, contentType.getSessionType()),
            PlayLogInfo(
                accessToken = accessToken,
                deviceId = deviceId,
                userAgent = AppRepository.apiUserAgent,
                userId = viewModel.exchangeToken?.userId?.toString(),
                priceId = record.priceId?.toString(),
                subscriptionPlanId = record.subscriptionPlanId?.toString(),
            )
        )
        player = newPlayer
        viewModel.isCompleted = false
        viewModel.isPaused = false
        playerView?.apply {
            setup(newPlayer.playback, PlaybackParams.Builder(PlaybackPanelStyle.Video).build())
            setBackButtonClickListener(object : OnBackButtonClickListener {
                override fun onClick() {
                    onBackPressedDispatcher.onBackPressed()
                }
            })
        }
        pipHandler.playback = newPlayer.playback
        pipHandler.stateJob?.cancel()
        pipHandler.stateJob = lifecycleScope.launch {
            StateFlowCollectionJob(newPlayer.playback, pipHandler).run()
        }
        newPlayer.addCallbackEventListener(playerEventListener)
        newPlayer.start(param)
    }

    /** The player's callback events (on the main thread). */
    private fun onPlayerEvent(event: Event) {
        val reason = event.properties[CallbackEventProperty.Reason.key]
        when (event.eventName) {
            CallbackEvent.VideoPlaybackBegan.eventName -> {
                viewModel.isPlaying = true
                setLoadingVisible(false)
                // the playback view's panel has its own back button from here on
                closeButton?.visibility = View.GONE
                viewModel.currentRecord?.let { record ->
                    AnalyticsComponent.getInstance(applicationContext).firebaseEvent.videoPlayer.onVideoPlay(
                        PAGE_TITLE,
                        VideoManager.getDisplayName(record),
                        VideoManager.getSubtitle(record),
                    )
                    if (viewModel.contentType == BVOTTContentType.VOD) {
                        lifecycleScope.launch { savePlayCountAndHistory(record) }
                        handler.removeCallbacks(autoHideTask)
                        handler.postDelayed(autoHideTask, 10_000L)
                    }
                }
            }
            CallbackEvent.VideoPlaybackPlay.eventName -> {
                viewModel.isPaused = false
                viewModel.isCompleted = false
            }
            CallbackEvent.VideoPlaybackStopped.eventName -> when (reason) {
                EventReason.Ended.value -> onPlaybackEnded()
                EventReason.ButtonClickPause.value -> viewModel.isPaused = true
            }
            CallbackEvent.VideoPlaybackBufferingBegan.eventName -> viewModel.isBuffering = true
            CallbackEvent.VideoPlaybackBufferingEnded.eventName -> viewModel.isBuffering = false
            // the playback view shows the player's own error UI
            CallbackEvent.VideoPlaybackErrorOccurred.eventName -> setLoadingVisible(false)
            CallbackEvent.VideoPlaybackExit.eventName -> lifecycleScope.launch { handlePlaybackExit(event) }
        }
    }

    /**
     * At the end an episode with a next one counts down to it; otherwise the upsell shows when
     * there is one.
     */
    private fun onPlaybackEnded() {
        viewModel.isCompleted = true
        handler.removeCallbacks(autoHideTask)
        if (viewModel.contentType == BVOTTContentType.VOD && viewModel.lastRecord != null) {
            setNextEpisodePanelVisible(true)
            viewModel.retryCount = NEXT_EPISODE_COUNT
            viewModel.uiEvents.postValue(VideoPlayerViewModel.UiEvent.NextEpisodeCountDown(NEXT_EPISODE_COUNT))
        } else if (viewModel.upcellPath != null) {
            setUpsellVisible(true)
        }
    }

    /**
     * Ends the current playback so that the next record is loaded: the player's exit event
     * reaches handlePlaybackExit, which moves on to the next record.
     */
    fun stopPlayback() {
        handler.removeCallbacks(autoHideTask)
        handler.removeCallbacks(hideControlsTask)
        viewModel.isPlaying = false
        viewModel.isLoading = true
        val current = player ?: run {
            handleBackPress()
            return
        }
        current.playback.release()
    }

    /**
     * Closes the player: an episode that plays keeps its position in the history first.
     */
    fun handleBackPress() {
        val record = viewModel.currentRecord
        record?.let {
            AnalyticsComponent.getInstance(applicationContext).firebaseEvent.videoPlayer.onVideoPlayerClose(
                PAGE_TITLE,
                VideoManager.getDisplayName(it),
                VideoManager.getSubtitle(it),
                getString(R.string.close),
            )
        }
        val current = player
        if (viewModel.contentType == BVOTTContentType.VOD && record != null && current != null && viewModel.isPlaying) {
            val seconds = current.playback.corePlayer.position / 1000L
            lifecycleScope.launch {
                persistPlayPosition(record, seconds)
                finishWithResult()
            }
        } else {
            finishWithResult()
        }
    }

    private fun finishWithResult() {
        setResult(RESULT_OK, Intent().putExtra(EXTRA_NEXT_SAVED_HISTORY, viewModel.historySaved))
        finish()
    }

    fun setLoadingVisible(visible: Boolean) {
        messageView?.apply {
            if (visible) {
                showProgress()
                visibility = View.VISIBLE
            } else if (errorType == null) {
                visibility = View.GONE
            }
        }
    }

    /**
     * Shows the error's code with a retry button; the close button stays reachable.
     */
    fun showError(type: Int, errorCode: String) {
        errorType = type
        messageView?.apply {
            showMessage(
                getString(R.string.video_player_error_message, errorCode),
                getString(R.string.video_player_error_retry)
            )
            visibility = View.VISIBLE
        }
        closeButton?.visibility = View.VISIBLE
    }

    private fun retry() {
        val type = errorType
        errorType = null
        setLoadingVisible(true)
        if (type == VideoPlayerViewModel.ErrorType.GetVideoTrailer.value) {
            viewModel.getVideoTrailer()
        } else {
            viewModel.getToken()
        }
    }

    /**
     * Shows or hides the upsell; its image opens the upsell's URL, and its next button is there
     * only when a next episode is.
     */
    fun setUpsellVisible(visible: Boolean) {
        upsellLayout?.visibility = if (visible) View.VISIBLE else View.GONE
        if (!visible) return
        val path = viewModel.upcellPath
        val image = findViewById<ImageView>(R.id.upsell_image)
        path?.image?.let { url ->
            imageLoader.enqueue(ImageRequest.Builder(this).data(url).target(image).build())
        }
        image.setOnClickListener(path?.let { ActionClickListener(7, this, it) })
        findViewById<View>(R.id.upsell_next).visibility =
            if (viewModel.lastRecord != null) View.VISIBLE else View.GONE
    }

    fun setNextEpisodePanelVisible(visible: Boolean) {
        nextEpisodeLayout?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun playerLicenseKey(): String =
        packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA)
            .metaData?.getString(PLAYER_LICENSE_META_KEY).orEmpty()

    // region picture-in-picture

    /**
     * Leaving the app while a video plays shrinks the player to a picture-in-picture window.
     */
    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        val current = player ?: return
        if (!viewModel.isPlaying || viewModel.isCompleted) return
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE)) return
        enterPictureInPictureMode(
            pipHandler.buildPictureInPictureParams(playerView, current.playback.corePlayer.isPlaying)
        )
    }

    private fun updatePictureInPictureParams(params: PictureInPictureParams) {
        if (isInPictureInPictureMode) {
            setPictureInPictureParams(params)
        }
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // SmapassApplication brings this screen back when another screen of the app comes up.
        PipUtil.pipEnabled = isInPictureInPictureMode
        playerView?.panelControl?.setPanelVisibility(!isInPictureInPictureMode, isInPictureInPictureMode)
        // The window was closed (the screen is no longer started): the player closes too.
        if (!isInPictureInPictureMode && !lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
            handleBackPress()
        }
    }

    // endregion

    override fun onStop() {
        super.onStop()
        if (!isInPictureInPictureMode) {
            player?.playback?.pause(ActionTrigger.UiLifecycle)
        }
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        if (::pipHandler.isInitialized) {
            pipHandler.stateJob?.cancel()
            unregisterReceiver(pipHandler)
        }
        if (isInPictureInPictureMode) {
            PipUtil.pipEnabled = false
        }
        releasePlayer()
        stopService(Intent(this, VideoPlayerService::class.java))
        super.onDestroy()
    }

    private fun releasePlayer() {
        player?.let {
            it.removeCallbackEventListener(playerEventListener)
            it.release()
        }
        player = null
    }

    class Analytics {
        val tracker = ButtonEventTracker()

        class ButtonEventTracker {
            /**
             * Sends a tap on the player with the record's display name and episode subtitle.
             */
            fun trackButtonTap(context: Context, record: LocalVideoRecord, buttonName: String) {
                AnalyticsComponent.getInstance(context).firebaseEvent.videoPlayer.onButtonTap(
                    PAGE_TITLE,
                    VideoManager.getDisplayName(record),
                    VideoManager.getSubtitle(record),
                    buttonName,
                )
            }
        }
    }
}
