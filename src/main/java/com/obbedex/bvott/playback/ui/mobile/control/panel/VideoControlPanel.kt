/*
 * Turns a video view model's state stream and event stream into visible player controls, and turns
 * taps, scrubs and sheet drags back into intentions sent through viewModel.dispatchIntention.
 * Every control view is registered in viewsByType at construction, and helpers look views up by
 * ViewType to show, hide or toggle them. After the panel is attached, viewStateCollector handles
 * each VideoViewState: loading, control enablement, the play/pause/replay button, end roll and
 * error screens. eventCollector handles each VideoEvent: progress text, title metadata,
 * thumbnails, the end roll and the opening-skip overlay. The PanelControl overrides at the end let
 * a host restyle the panel and replace the error, end-roll and opening-skip factories.
 */
package com.obbedex.bvott.playback.ui.mobile.control.panel

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.lanretix.android.smartpass.R
import com.obbedex.bvott.playback.ui.mobile.control.timebar.TimeBarInflater
import com.obbedex.bvott.playback.ui.mobile.control.timebar.TimeBarListener
import com.obbedex.bvott.playback.ui.mobile.control.timebar.TimeBarView
import com.obbedex.bvott.playback.ui.mobile.core.common.launchCollect
import com.obbedex.bvott.playback.ui.mobile.core.model.BrandIconShowMode
import com.obbedex.bvott.playback.ui.mobile.core.model.DurationFormat
import com.obbedex.bvott.playback.ui.mobile.endroll.DefaultEndRollHandleFactory
import com.obbedex.bvott.playback.ui.mobile.endroll.DefaultEndRollUI
import com.obbedex.bvott.playback.ui.mobile.endroll.DefaultEndRollUIFactory
import com.obbedex.bvott.playback.ui.mobile.endroll.EndRollHandleFactory
import com.obbedex.bvott.playback.ui.mobile.endroll.EndRollUIFactory
import com.obbedex.bvott.playback.ui.mobile.error.ErrorUIConfig
import com.obbedex.bvott.playback.ui.mobile.error.handle.BVOTTErrorHandleFactory
import com.obbedex.bvott.playback.ui.mobile.error.ui.FullScreenErrorUIFactory
import com.obbedex.bvott.playback.ui.mobile.opskip.DefaultOpSkipUIFactory
import com.obbedex.bvott.playback.ui.mobile.opskip.OpSkipUIFactory
import com.zalleto.smartpass.player.ui.ExoTimeBarView
import kotlinx.coroutines.Job
import android.graphics.Bitmap
import android.util.SparseArray
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.obbedex.bvott.playback.core.common.KKLog
import com.obbedex.bvott.playback.core.media.SimpleMediaSource
import com.obbedex.bvott.playback.ui.mobile.ICustomView
import com.obbedex.bvott.playback.ui.mobile.control.manager.ThumbnailManager
import com.obbedex.bvott.playback.ui.mobile.core.common.AutoHideViewController
import com.obbedex.bvott.playback.ui.mobile.core.common.SeekBarTimeFormatHelper
import com.obbedex.bvott.playback.ui.mobile.core.common.setVisible
import com.obbedex.bvott.playback.ui.mobile.core.common.stateName
import com.obbedex.bvott.playback.ui.mobile.databinding.BvottLayoutVideoControlPanelViewBinding
import com.obbedex.bvott.playback.ui.mobile.databinding.BvottWidgetTopControlPanelBinding
import com.obbedex.bvott.playback.ui.mobile.endroll.EndRollUI
import com.obbedex.bvott.playback.ui.mobile.error.ActionBehavior
import com.obbedex.bvott.playback.ui.mobile.error.ErrorHandleFactory
import com.obbedex.bvott.playback.ui.mobile.error.ErrorUI
import com.obbedex.bvott.playback.ui.mobile.error.ErrorUIFactory
import com.obbedex.bvott.playback.ui.mobile.error.OnErrorActionClickedListener
import com.obbedex.bvott.playback.ui.mobile.opskip.OpSkipState
import com.obbedex.bvott.playback.ui.mobile.opskip.OpSkipUI

/**
 * 影片播放控制面板。
 *
 * - 作用：將 BVOTT ViewModel 的狀態與播放器互動，轉換成實際的 UI 行為與畫面更新。
 * - 主要職責：
 *   1. 管理播放/暫停狀態顯示
 *   2. 顯示或隱藏控制面板與相關元件
 *   3. 顯示進度時間、影片標題等資訊
 *   4. 整合片頭 OP Skip、End Roll、錯誤 UI
 */
class VideoControlPanel internal constructor(
    context: Context,
    timeBarInflater: TimeBarInflater,
    private val autoHideController: AutoHideViewController,
    private val viewModel: VideoControlPanelViewModel,
) : FrameLayout(context), PanelControl, View.OnClickListener, TimeBarListener {

    /**
     * TAG labels every KKLog line written by this panel.
     */
    companion object {
        private const val TAG = "VideoControlPanel"
        /**
         * Default step for the rewind and fast-forward buttons, 10_000 ms (10 seconds), until
         * setSkipButtonDuration changes it.
         */
        private const val DEFAULT_SKIP_DURATION_MS = 10_000L
    }

    /** 推薦影片事件監聽器，用於在推薦面板拖曳/展開/收合時通知外部 */
    var recommendationEventListener: RecommendationEventListener? = null

    /** 影片播放器綁定監聽器，用於在播放器 ready 後將實體 Player 給外部使用 */
    private var onPlayerBinderReadyListener: OnPlayerBinderReadyListener? = null

    /** 使用者點選「返回鍵(arrow)」或錯誤畫面的離開動作後的監聽器 */
    var onBackButtonClickListener: OnBackButtonClickListener? = null

    // 錯誤處理相關類別，使用者點選錯誤畫面上的動作時回呼此處
    private var errorHandleFactory: ErrorHandleFactory = BVOTTErrorHandleFactory(context, object : OnErrorActionClickedListener {
        // Only ActionBehavior values are handled; any other enum is logged nowhere and ignored.
        override fun onErrorActionClicked(action: Enum<*>) {
            if (action is ActionBehavior) {
                KKLog.log(TAG, "Error Action Clicked : $action")
                when (action) {
                    // The current error overlay is removed before the restart is requested, so a
                    // following Error state builds a fresh overlay on an empty controller.
                    ActionBehavior.RETRY -> {
                        dismissErrorUI()
                        viewModel.dispatchIntention(VideoIntention.Restart(true))
                    }
                    // Exit goes through the same listener as the top back button, so a host
                    // handles both leaving paths in one place.
                    ActionBehavior.EXIT -> {
                        onBackButtonClickListener?.onClick()
                    }
                    else -> {}
                }
            }
        }
    })

    // 錯誤 UI 相關物件，負責顯示/管理錯誤提示
    private var errorUI: ErrorUI? = null
    /**
     * The factory and config are read each time an Error state arrives, so replacing them only
     * changes the next error screen.
     */
    private var errorUIFactory: ErrorUIFactory = FullScreenErrorUIFactory()
    private var errorUIConfig = ErrorUIConfig()

    // OpSkip 相關 UI（片頭跳轉），以及片尾 UI（EndRollUI）
    private var opSkipUI: OpSkipUI? = null
    /**
     * Both overlays are created lazily on first use and then reused, so a factory swapped in after
     * creation is not used.
     */
    private var endRollUI: DefaultEndRollUI? = null
    private var opSkipUIFactory: OpSkipUIFactory = DefaultOpSkipUIFactory()
    private var endRollUIFactory: EndRollUIFactory = DefaultEndRollUIFactory()
    /**
     * Builds a per-source handle whose title, cover, tags and countdown are copied onto the
     * end-roll UI in showEndRoll.
     */
    private var endRollHandleFactory: EndRollHandleFactory = DefaultEndRollHandleFactory(context)

    // bottomSheet 狀態紀錄
    private var bottomSheetBehavior: BottomSheetBehavior<FrameLayout>? = null

    /**
     * Stable state changes only on EXPANDED or COLLAPSED, while the behavior state follows every
     * reported state; both are read by the tap log.
     */
    private var bottomSheetStableState: Int = BottomSheetBehavior.STATE_COLLAPSED
    private var bottomSheetBehaviorState: Int = BottomSheetBehavior.STATE_COLLAPSED

    // 隨推薦面板意圖一併送出的旗標，面板狀態穩定後重置
    private var recommendPanelTriggered = false

    // 控制面板上「所有 UI 元素」存放的 View 集合，key 為 ViewType 的 ordinal。
    private val viewsByType = SparseArray<View>()

    /**
     * 取得依據 ViewType 取得實際 View 的查詢結果。
     *
     * @param type 想要尋找的 ViewType（例如播放、暫停、時間軸等）
     * @return 如果有找到對應的 View 則回傳該 View，否則回傳 null
     */
    private fun findViewByType(type: ICustomView.ViewType): View? {
        // SparseArray returns null for a key that was never put, so every caller must treat a
        // missing view as a no-op.
        return viewsByType[type.ordinal]
    }

    /**
     * 顯示指定的 ViewType 控制面板元件，同時隱藏其他互斥元件（像播放/暫停按鈕）。
     *
     * @param type 想要顯示的 ViewType（例如播放、暫停、時間軸等）
     */
    fun showViewType(type: ICustomView.ViewType) {
        // 依照對應的 ViewType 找到實際要顯示的 View 物件
        val view: View? = findViewByType(type)
        // 找到就設為顯示，找不到就讓它靜默略過（例如按鈕尚未準備好）
        view?.visibility = View.VISIBLE

        // 如果現在要顯示的是「播放按鈕」，同時要隱藏「暫停按鈕」，避免同時顯示兩個
        if (type == ICustomView.ViewType.PLAY_BUTTON) {
            // Play, pause and replay share one slot: showing one hides the other two, so at most
            // one is visible after any of these three calls.
            val pauseButton = viewsByType[ICustomView.ViewType.PAUSE_BUTTON.ordinal]
            pauseButton?.visibility = View.GONE
            viewsByType[ICustomView.ViewType.REPLAY_BUTTON.ordinal]?.visibility = View.GONE
        }
        // 如果現在要顯示的是「暫停按鈕」，同時要隱藏「播放按鈕」，避免同時顯示兩個
        else if (type == ICustomView.ViewType.PAUSE_BUTTON) {
            val playButton = viewsByType[ICustomView.ViewType.PLAY_BUTTON.ordinal]
            playButton?.visibility = View.GONE
            viewsByType[ICustomView.ViewType.REPLAY_BUTTON.ordinal]?.visibility = View.GONE
        } else if (type == ICustomView.ViewType.REPLAY_BUTTON) {
            // Replay hides both play and pause; showing any other ViewType leaves these three
            // buttons untouched.
            viewsByType[ICustomView.ViewType.PLAY_BUTTON.ordinal]?.visibility = View.GONE
            viewsByType[ICustomView.ViewType.PAUSE_BUTTON.ordinal]?.visibility = View.GONE
        }
    }

    // 上方與中間控制區塊一併顯示/隱藏
    private fun setControlPanelVisible(visible: Boolean) {
        // Top and middle areas always move together here; the bottom bar with the time bar is not
        // changed by this helper.
        findViewByType(ICustomView.ViewType.TOP_CONTROL_PANEL)?.setVisible(visible)
        findViewByType(ICustomView.ViewType.MID_CONTROL_PANEL)?.setVisible(visible)
    }

    /**
     * Auto-hide is scheduled only when showing with autoHide true; hiding, or showing with
     * autoHide false, cancels any pending hide so the panel stays as set.
     */
    fun showController(show: Boolean, autoHide: Boolean) {
        setControlPanelVisible(show)
        if (show && autoHide) {
            autoHideController.scheduleHide()
        } else {
            autoHideController.cancelHide()
        }
    }

    /**
     * Visibility of the top panel is taken as the panel's state; a missing top view reads as
     * hidden, so the toggle would then show.
     */
    fun toggleControlPanel() {
        val visible = findViewByType(ICustomView.ViewType.TOP_CONTROL_PANEL)?.visibility == View.VISIBLE
        showController(!visible, true)
    }

    /**
     * Loading visibility is independent of the control panels and is driven per state by
     * viewStateCollector.
     */
    fun showLoading(show: Boolean) {
        loadingView.setVisible(show)
    }

    /**
     * Only the middle container's enabled flag changes; children keep their own flags.
     */
    fun setControlsEnabled(enabled: Boolean) {
        binding.midControlPanel.isEnabled = enabled
    }

    /**
     * While no BottomSheetBehavior has been set the call has no effect.
     */
    fun setRecommendationExpanded(expanded: Boolean) {
        bottomSheetBehavior?.state =
            if (expanded) BottomSheetBehavior.STATE_EXPANDED else BottomSheetBehavior.STATE_COLLAPSED
    }

    /**
     * Hides the overlay from the player controller and drops the reference, so a second call does
     * nothing.
     */
    fun dismissErrorUI() {
        errorUI?.hide(binding.kksPlayerController)
        errorUI = null
    }

    /**
     * A new handle is built per call, while the UI object is reused and fully reconfigured each
     * time.
     */
    private fun showEndRoll(source: SimpleMediaSource) {
        val handle = endRollHandleFactory.createHandle(source)
        // Created once from the current factory and cached for later shows.
        val ui = endRollUI ?: endRollUIFactory.create(context).also { endRollUI = it }
        ui.countDownFormat = handle.countDownTextWithPlaceHolder
        ui.countDownDurationMs = handle.countDownDurationMs
        ui.setContentTitle(handle.contentTitle)
        ui.setCoverImageUrl(handle.coverImageUrl)
        ui.setTags(handle.tags)
        // Close and play reuse the same lambdas as the end roll's other entry points, so both
        // paths dismiss and dispatch identically.
        ui.setOnCloseClickListener(onEndRollClose)
        ui.setOnPlayClickListener(onNextButtonClick)
        ui.show(this)
    }

    /**
     * Leaves endRollUI cached; only its shown state changes.
     */
    fun dismissEndRoll() {
        endRollUI?.hide(this)
    }

    /**
     * The listener is attached once when the overlay is created, dispatching OpSkip(false); the
     * automatic path in eventCollector dispatches OpSkip(true) instead.
     */
    fun showOpSkip(title: String) {
        val ui = opSkipUI ?: opSkipUIFactory.create(context).also { created ->
            created.setOnOpSkipListener { viewModel.dispatchIntention(VideoIntention.OpSkip(false)) }
            opSkipUI = created
        }
        // The title is set on every call, including the reuse path, before the overlay is
        // attached.
        ui.setTitle(title)
        ui.attachTo(binding.kksPlayerController)
    }

    /**
     * The overlay object stays cached so later OpSkip events can reattach it.
     */
    fun dismissOpSkip() {
        opSkipUI?.detachFrom(binding.kksPlayerController)
    }

    // 推薦面板拖曳/展開/收合的狀態處理
    private val bottomSheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        // 拖曳開始時只處理一次，直到面板狀態穩定後重置
        var isSliding = false

        // onSlide fires many times per drag; the flag limits the hide, dispatch and listener call
        // to the first callback until a stable state clears it.
        override fun onSlide(bottomSheet: View, slideOffset: Float) {
            if (!isSliding) {
                isSliding = true
                autoHideController.cancelHide()
                setControlPanelVisible(false)
                viewModel.dispatchIntention(VideoIntention.RecommendPanelDragging(recommendPanelTriggered))
                recommendationEventListener?.onRecommendationEvent()
            }
        }

        override fun onStateChanged(bottomSheet: View, newState: Int) {
            // A sheet with no child views is ignored entirely, so an empty recommendation
            // container never alters panel state.
            if ((bottomSheet as FrameLayout).childCount != 0) {
                bottomSheetBehaviorState = newState
                // Expanded hides the controls, the click mask and any pending auto-hide so the
                // recommendations cover the player area.
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheetStableState = newState
                    setControlPanelVisible(false)
                    viewModel.dispatchIntention(VideoIntention.RecommendPanelExpanded(recommendPanelTriggered))
                    findViewByType(ICustomView.ViewType.RECOMMENDATION_CLICK_MASK)?.setVisible(false)
                    autoHideController.cancelHide()
                    isSliding = false
                    recommendationEventListener?.onRecommendationEvent()
                    recommendPanelTriggered = false
                    return
                }
                // Collapsed restores the controls and the click mask, clears the drag flag and the
                // trigger flag, and notifies the listener.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    bottomSheetStableState = newState
                    setControlPanelVisible(true)
                    viewModel.dispatchIntention(VideoIntention.RecommendPanelCollapsed(recommendPanelTriggered))
                    findViewByType(ICustomView.ViewType.RECOMMENDATION_CLICK_MASK)?.setVisible(true)
                    // 播放中（暫停按鈕可見）才重新啟動自動隱藏
                    val pauseButton = viewsByType[ICustomView.ViewType.PAUSE_BUTTON.ordinal]
                    // Pause button visible means playback is running; when paused the controls
                    // stay up without a timer.
                    if (pauseButton != null && pauseButton.visibility == View.VISIBLE) {
                        autoHideController.scheduleHide()
                    }
                    isSliding = false
                    recommendationEventListener?.onRecommendationEvent()
                    recommendPanelTriggered = false
                    return
                }
            }
        }
    }

    /** 下一集按鈕點擊 */
    val onNextButtonClick: (View) -> Unit = {
        dismissEndRoll()
        autoHideController.cancelHide()
        viewModel.dispatchIntention(VideoIntention.Next())
    }

    /** 使用者關閉片尾 */
    val onEndRollClose: (View) -> Unit = {
        dismissEndRoll()
        viewModel.dispatchIntention(VideoIntention.EndRollClosedByUser())
    }

    /** 依播放狀態更新控制面板 */
    val viewStateCollector: suspend (VideoViewState) -> Unit = viewStateCollector@{ state ->
        KKLog.log(TAG, "state: $state")
        // The helper is read when the lambda runs, after construction, so it already exists for
        // every state.
        val timeFormatHelper = seekBarTimeFormatHelper
        // Idle, Preparing and Error show the preparing time text. Loading and ContentReady clear it,
        // and other states leave it unchanged.
        if (state is VideoViewState.Idle) {
            timeFormatHelper.useCustomText = true
            // Idle only switches to the custom time text and hides loading; buttons and panels
            // keep their last state.
            showLoading(false)
        } else if (state is VideoViewState.Preparing) {
            timeFormatHelper.useCustomText = true
            dismissErrorUI()
            showLoading(true)
            setControlsEnabled(false)
            // Preparing clears any error screen and hides the middle buttons so they cannot be
            // tapped before content is ready.
            findViewByType(ICustomView.ViewType.MID_CONTROL_PANEL)?.setVisible(false)
        } else if (state is VideoViewState.Loading) {
            timeFormatHelper.useCustomText = false
            showLoading(true)
        } else if (state is VideoViewState.ContentReady) {
            timeFormatHelper.useCustomText = false
            showLoading(false)
            setControlsEnabled(true)
            findViewByType(ICustomView.ViewType.REWIND_BUTTON)?.setVisible(true)
            findViewByType(ICustomView.ViewType.FAST_FORWARD_BUTTON)?.setVisible(true)
            // isPlaying picks pause (playing) or play (paused); showViewType hides the other two
            // so exactly one shows.
            if (state.isPlaying) {
                showViewType(ICustomView.ViewType.PAUSE_BUTTON)
            } else {
                showViewType(ICustomView.ViewType.PLAY_BUTTON)
            }
            // During a seek the panels keep whatever visibility the Seeking state gave them.
            if (!state.isSeeking) {
                findViewByType(ICustomView.ViewType.TOP_CONTROL_PANEL)?.setVisible(true)
                findViewByType(ICustomView.ViewType.MID_CONTROL_PANEL)?.setVisible(true)
            }
        } else if (state is VideoViewState.Stop) {
            showLoading(false)
            setControlsEnabled(false)
            showViewType(ICustomView.ViewType.PLAY_BUTTON)
        } else if (state is VideoViewState.End) {
            // End re-enables nothing; controls are disabled only when settings are off, and seek
            // buttons are hidden since there is nothing left to skip.
            showLoading(false)
            if (!state.isSettingEnabled) {
                setControlsEnabled(false)
            }
            // canReplay chooses replay over play; both routes hide the pause button.
            if (state.canReplay) {
                showViewType(ICustomView.ViewType.REPLAY_BUTTON)
            } else {
                showViewType(ICustomView.ViewType.PLAY_BUTTON)
            }
            findViewByType(ICustomView.ViewType.REWIND_BUTTON)?.setVisible(false)
            findViewByType(ICustomView.ViewType.FAST_FORWARD_BUTTON)?.setVisible(false)
            // 片尾已顯示時不再處理
            if (endRollUI?.isShowing() == true) {
                // An end roll already on screen owns the end-of-content UI, so repeated End states
                // skip the rest.
                return@viewStateCollector
            }
            // Priority order: linked content shows loading, otherwise an end-roll source shows the
            // end roll, otherwise the controls stay up without auto-hide.
            if (state.isStartingLinkedContent) {
                showLoading(true)
            } else {
                val nextSource = state.endRollContent
                if (nextSource != null) {
                    showEndRoll(nextSource)
                } else {
                    showController(true, false)
                    if (state.shouldShowRecommendation) {
                        // Expands recommendations only when the container is registered and
                        // already has children; otherwise the sheet stays as it is.
                        val container = viewsByType[ICustomView.ViewType.RECOMMENDATION_CONTAINER.ordinal] as? ViewGroup
                        if (container != null && container.childCount > 0) {
                            setRecommendationExpanded(true)
                        }
                    }
                }
            }
        } else if (state is VideoViewState.Release) {
            // Release only hides loading; buttons and overlays keep their last state.
            showLoading(false)
        } else if (state is VideoViewState.Error) {
            timeFormatHelper.useCustomText = true
            showLoading(false)
            setControlsEnabled(false)
            // A new overlay is built per Error state after dismissing the old one, so at most one
            // error overlay is tracked in errorUI.
            val errorCode = state.code
            if (context != null) {
                dismissErrorUI()
                val ui = errorUIFactory.create(context, errorUIConfig)
                val handle = errorHandleFactory.createErrorHandle(errorCode)
                ui.setOnActionClickedListener(handle.actionListener)
                ui.setTitle(handle.errorTitle)
                ui.setErrorDetails(handle.errorMessage, errorCode, handle.showCode)
                ui.setActions(handle.actions)
                ui.setErrorIconResourceId(handle.iconResId)
                ui.show(binding.kksPlayerController)
                errorUI = ui
            }
            // Replay is shown behind the error overlay so playback can be restarted after the
            // overlay is dismissed.
            showViewType(ICustomView.ViewType.REPLAY_BUTTON)
        } else if (state is VideoViewState.Seeking) {
            // Seeking hides the top and middle panels; the next ContentReady with isSeeking false
            // shows them again.
            showLoading(false)
            findViewByType(ICustomView.ViewType.TOP_CONTROL_PANEL)?.setVisible(false)
            findViewByType(ICustomView.ViewType.MID_CONTROL_PANEL)?.setVisible(false)
        }
    }

    // EventCollector: 將收到的事件交給上層UI更新(進度、標題、時長等)。
    val eventCollector: suspend (VideoEvent) -> Unit = { event ->
        val isProgressUpdateEvent = event is VideoEvent.ProgressUpdateEvent
        if (!isProgressUpdateEvent) {
            // Progress events are left out of the log, so frequent position ticks do not fill it.
            KKLog.log(TAG, "event: $event")
        }

        if (event is VideoEvent.PlayerBinderEvent) {
            // A binder event with a null binder is dropped and no listener is called.
            val binder = event.binder
            if (binder != null) {
                onPlayerBinderReadyListener?.onPlayerBinderReady(binder)
            }
        } else {
            // The seek bar takes positionForSeekbar while the text takes positionForText; these
            // are separate fields of the event.
            if (isProgressUpdateEvent) {
                val progress = event as VideoEvent.ProgressUpdateEvent
                val progressValue: Long = progress.positionForText
                timeBar.setPosition(progress.positionForSeekbar)
                val progressDuration: Long = progress.duration
                timeBar.setDuration(progressDuration)
                timeBar.setBufferedPosition(progress.bufferPosition)
                // The durationTime label shows the formatted current position and the elapsedTime
                // label shows the formatted duration; the color setters below follow this same
                // pairing.
                binding.durationTime.text = seekBarTimeFormatHelper.formatTime(progressValue)
                binding.elapsedTime.text = seekBarTimeFormatHelper.formatTime(progressDuration)
            } else if (event is VideoEvent.MetaInfoEvent) {
                val metaInfo = event.meta
                // Title and subtitle come from the event's meta object; an empty subtitle hides
                // its view.
                topPanelBinding.title.text = metaInfo.title
                val subtitle = topPanelBinding.subtitle
                subtitle.setVisible(metaInfo.subtitle.length > 0)
                subtitle.text = metaInfo.subtitle
                binding.previousButton.setVisible(metaInfo.hasPrevious)
                binding.nextButton.setVisible(metaInfo.hasNext)
                // Thumbnail seeking follows this flag, which ThumbnailSeekingEvent handling checks
                // before drawing.
                thumbnailManager.ready = metaInfo.thumbnailSeekingEnabled
                timeBar.setSeekable(metaInfo.seekable)
                binding.midControlPanel.visibility = View.VISIBLE
            } else if (event is VideoEvent.ThumbnailSeekingEvent) {
                val thumbnail: Bitmap? = event.thumbnail
                // Bitmaps that arrive while thumbnail seeking is off are dropped.
                if (thumbnailManager.ready) {
                    thumbnailManager.thumbnailView.setImageBitmap(thumbnail)
                }
            } else if (event is VideoEvent.ShowEndRoll) {
                showEndRoll(event.content)
            } else if (event is VideoEvent.OpSkipEvent) {
                val opSkipState = event.state
                KKLog.log(TAG, "updateOpSkip: ${opSkipState}")
                // Both show variants are handled the same way here: update the title if the
                // overlay is already showing, otherwise attach it.
                if (opSkipState is OpSkipState.ShowWithAutoHide) {
                    val title = opSkipState.data.title
                    if (opSkipUI?.isShowing() ?: false) {
                        opSkipUI?.setTitle(title)
                    } else {
                        showOpSkip(title)
                    }
                } else if (opSkipState is OpSkipState.ShowWithoutAutoHide) {
                    val title = opSkipState.data.title
                    if (opSkipUI?.isShowing() ?: false) {
                        opSkipUI?.setTitle(title)
                    } else {
                        showOpSkip(title)
                    }
                } else if (opSkipState is OpSkipState.Hidden) {
                    // Hidden always detaches the overlay, and dispatches OpSkip(true) only when
                    // the state asks for an automatic skip.
                    dismissOpSkip()
                    if (opSkipState.shouldAutoSkip) {
                        viewModel.dispatchIntention(VideoIntention.OpSkip(true))
                    }
                } else if (opSkipState is OpSkipState.ShowWithAutoSkip) {
                    // Auto-skip: set message with countdown, and if no UI yet, show it; else update message text
                    val message = opSkipState.data.autoSkip.textWithPlaceHolder.format(opSkipState.countDownSec)
                    // Each countdown tick reformats the template, e.g. "%d" with countDownSec 5
                    // gives "5", and updates the shown text rather than reattaching.
                    if (opSkipUI?.isShowing() ?: false) {
                        opSkipUI?.setTitle(message)
                    } else {
                        showOpSkip(message)
                    }
                }
            }
        }
    }

    // 主控制面板與上方資訊區塊
    private lateinit var binding: BvottLayoutVideoControlPanelViewBinding
    private lateinit var topPanelBinding: BvottWidgetTopControlPanelBinding

    /**
     * Set in init from the TimeBarInflater; its concrete type decides whether scrub callbacks are
     * wired.
     */
    private lateinit var timeBar: TimeBarView
    private lateinit var loadingView: View

    /**
     * One helper is shared by the progress text, the scrub text and ThumbnailManager, so format
     * and custom-text settings reach all three.
     */
    private var seekBarTimeFormatHelper: SeekBarTimeFormatHelper = SeekBarTimeFormatHelper(context)

    /** 拖曳時間軸時的縮圖 */
    private lateinit var thumbnailManager: ThumbnailManager

    /** 單擊切換控制面板顯示 */
    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Every single tap toggles the panel; the log records both bottom-sheet states at the time
        // of the tap.
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            KKLog.log(
                TAG,
                "onSingleTapUp: bottomSheetStableState=" + bottomSheetStableState.stateName() +
                    ", bottomSheetBehaviorState=" + bottomSheetBehaviorState.stateName()
            )
            toggleControlPanel()
            return super.onSingleTapUp(e)
        }
    })

    /**
     * When true, setPanelVisibility ignores requests to show until setForceHidden(false).
     */
    private var forceHidden = false
    private var brandIconShowMode: BrandIconShowMode = BrandIconShowMode.FOLLOW_CONTROL_PANEL
    /**
     * Held in milliseconds and passed to the Rewind and FastForward intentions.
     */
    private var skipButtonDurationMs = DEFAULT_SKIP_DURATION_MS
    /**
     * Hold the two collectors so detach can cancel them.
     */
    private var stateJob: Job? = null
    private var eventJob: Job? = null

    /**
     * Sets every lateinit field the collectors, click handler and scrub callbacks read, before any
     * of them can run.
     */
    init {
        // Inflated with attachToRoot false so the bound root can be configured first and then
        // added once through addView.
        LayoutInflater.from(context)
            .inflate(R.layout.bvott_layout_video_control_panel_view, this, false)
            .also {
                binding = BvottLayoutVideoControlPanelViewBinding.bind(it)
                topPanelBinding = binding.customTopControlPanel
                // Default seek-bar colors are applied here; the setSeekBar*Color overrides replace
                // them later.
                timeBar = timeBarInflater.inflate(context).apply {
                    setBufferedColor(ContextCompat.getColor(context, R.color.bvott_default_seek_bar_buffered))
                    setPlayedColor(ContextCompat.getColor(context, R.color.bvott_default_seek_bar_played))
                    setScrubberColor(ContextCompat.getColor(context, R.color.bvott_default_seek_bar_scrubber))
                    setUnPlayedColor(ContextCompat.getColor(context, R.color.bvott_default_seek_bar_unplayed))
                }
                loadingView = binding.loadingBar
            }
            .also { addView(it) }
        // The view registry; any ViewType not put here makes findViewByType return null.
        viewsByType.put(ICustomView.ViewType.CONTROL_PANEL.ordinal, binding.controlPanel)
        viewsByType.put(ICustomView.ViewType.TOP_CONTROL_PANEL.ordinal, topPanelBinding.topControlPanel)
        viewsByType.put(ICustomView.ViewType.MID_CONTROL_PANEL.ordinal, binding.midControlPanel)
        viewsByType.put(ICustomView.ViewType.BOT_CONTROL_PANEL.ordinal, binding.botControlPanel)
        viewsByType.put(ICustomView.ViewType.BOTTOM_CONTROLLER_BAR.ordinal, binding.bottomControllerBar)
        viewsByType.put(ICustomView.ViewType.PLAY_BUTTON.ordinal, binding.playButton)
        viewsByType.put(ICustomView.ViewType.PAUSE_BUTTON.ordinal, binding.pauseButton)
        viewsByType.put(ICustomView.ViewType.REPLAY_BUTTON.ordinal, binding.replayButton)
        viewsByType.put(ICustomView.ViewType.REWIND_BUTTON.ordinal, binding.rewindButton)
        viewsByType.put(ICustomView.ViewType.FAST_FORWARD_BUTTON.ordinal, binding.fastForwardButton)
        viewsByType.put(ICustomView.ViewType.PREVIOUS_BUTTON.ordinal, binding.previousButton)
        viewsByType.put(ICustomView.ViewType.NEXT_BUTTON.ordinal, binding.nextButton)
        viewsByType.put(ICustomView.ViewType.LOADING_BAR.ordinal, binding.loadingBar)
        viewsByType.put(ICustomView.ViewType.BACK_BUTTON.ordinal, topPanelBinding.backButton)
        viewsByType.put(ICustomView.ViewType.KKS_CONTROL_PANEL.ordinal, binding.kksPlayerController)
        viewsByType.put(ICustomView.ViewType.BRAND_ICON.ordinal, binding.brandIcon)

        // All of these route to this panel's onClick, which matches the tapped view by identity.
        listOf(
            binding.playButton, binding.pauseButton, binding.replayButton, binding.rewindButton,
            binding.fastForwardButton, binding.previousButton, binding.nextButton, topPanelBinding.backButton,
        ).forEach { it.setOnClickListener(this) }

        // Inserted between the two time labels with weight 1, so the time bar takes the space
        // they leave.
        binding.bottomControllerBar.addView(timeBar, 1, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        (timeBar as? ExoTimeBarView)?.let {
            // Scrub callbacks reach this panel only when the inflater returned an ExoTimeBarView.
            it.defaultTimeBar.addListener(ExoTimeBarView.ExoOnScrubListener(it, this))
        }
        // Built after timeBar is set, since it is handed the time bar and the shared format
        // helper.
        thumbnailManager = ThumbnailManager(this, timeBar, seekBarTimeFormatHelper)
        // Starts in the paused look: play shown, pause and replay hidden.
        showViewType(ICustomView.ViewType.PLAY_BUTTON)
        binding.replayButton.setVisible(false)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The state and event collectors run while the panel is attached.
        stateJob = viewModel.readonlyState.launchCollect(viewModel) { viewStateCollector(it) }
        // Collection starts on attach and is cancelled on detach, so a re-attach starts two new
        // collectors.
        eventJob = viewModel.eventFlow.launchCollect(viewModel) { eventCollector(it) }
    }

    /**
     * Cancels any pending auto-hide as well, so no hide is left running after the panel leaves the
     * window.
     */
    override fun onDetachedFromWindow() {
        stateJob?.cancel()
        eventJob?.cancel()
        autoHideController.cancelHide()
        super.onDetachedFromWindow()
    }

    /**
     * Returning true consumes every touch, including ACTION_DOWN, so the GestureDetector receives
     * the whole sequence it needs to detect a tap.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        gestureDetector.onTouchEvent(event)
        return true
    }

    /**
     * Each button maps to one intention; next goes through onNextButtonClick so it also dismisses
     * the end roll.
     */
    override fun onClick(view: View) {
        when (view) {
            binding.playButton -> viewModel.dispatchIntention(VideoIntention.Play())
            binding.pauseButton -> viewModel.dispatchIntention(VideoIntention.Pause())
            binding.replayButton -> viewModel.dispatchIntention(VideoIntention.Replay())
            binding.rewindButton -> viewModel.dispatchIntention(VideoIntention.Rewind(skipButtonDurationMs))
            binding.fastForwardButton -> viewModel.dispatchIntention(VideoIntention.FastForward(skipButtonDurationMs))
            binding.previousButton -> viewModel.dispatchIntention(VideoIntention.Previous())
            // onNextButtonClick cancels auto-hide, but the check below can schedule it again if
            // pause is still visible.
            binding.nextButton -> onNextButtonClick(view)
            topPanelBinding.backButton -> onBackButtonClickListener?.onClick()
        }
        // A tap on a control keeps the panel up for another full auto-hide period while playing.
        if (binding.pauseButton.visibility == View.VISIBLE) {
            // A visible pause button means playing; while paused no hide is scheduled.
            autoHideController.scheduleHide()
        }
    }

    /**
     * Auto-hide is cancelled so the panel cannot disappear mid-scrub.
     */
    override fun onScrubStart(view: ExoTimeBarView, position: Long) {
        autoHideController.cancelHide()
        viewModel.dispatchIntention(VideoIntention.ScrubStart(position))
    }

    /**
     * The position label is updated directly on each move rather than waiting for the next
     * progress event.
     */
    override fun onScrubMove(view: ExoTimeBarView, position: Long) {
        binding.durationTime.text = seekBarTimeFormatHelper.formatTime(position)
        viewModel.dispatchIntention(VideoIntention.ScrubMove(position))
    }

    /**
     * The panel does not schedule auto-hide here; later hides come from the normal show and click
     * paths.
     */
    override fun onScrubStop(view: ExoTimeBarView, position: Long) {
        viewModel.dispatchIntention(VideoIntention.ScrubStop(position))
    }

    // --- PanelControl ---

    override val view: ViewGroup
        get() = this

    /**
     * Uses the top panel alone as the panel's visibility, the same test toggleControlPanel uses.
     */
    override val isPanelVisible: Boolean
        get() = findViewByType(ICustomView.ViewType.TOP_CONTROL_PANEL)?.visibility == View.VISIBLE

    /**
     * Hiding is always allowed; only a show request is dropped while force-hidden.
     */
    override fun setPanelVisibility(isVisible: Boolean, isForceHidden: Boolean) {
        // While force-hidden, requests to show are dropped.
        if (forceHidden && isVisible) return
        setControlPanelVisible(isVisible)
        // In FOLLOW_CONTROL_PANEL mode the brand icon appears with the panel only when a drawable
        // has been set; other modes leave the icon as it is.
        if (brandIconShowMode == BrandIconShowMode.FOLLOW_CONTROL_PANEL) {
            binding.brandIcon.setVisible(isVisible && binding.brandIcon.drawable != null)
        }
        // The view model is told of every show or hide that got past the force-hidden check, along
        // with whether the hide is forced.
        viewModel.dispatchIntention(
            if (isVisible) VideoIntention.ControlPanelShow() else VideoIntention.ControlPanelHide(isForceHidden)
        )
    }

    override fun setOnPlayerBinderReadyListener(l: OnPlayerBinderReadyListener) {
        onPlayerBinderReadyListener = l
    }

    /**
     * Turning force-hide off does not show the panel; it only lets later show requests through.
     */
    override fun setForceHidden(hide: Boolean) {
        forceHidden = hide
        if (hide) {
            setControlPanelVisible(false)
            autoHideController.cancelHide()
        }
        // The view model learns of the change in both directions.
        viewModel.dispatchIntention(VideoIntention.ForceHideControlPanelChanged(hide))
    }

    /**
     * Replaces all menu items; the list order becomes the child order.
     */
    override fun setupTopOptionsMenu(views: List<View>) {
        binding.topMenuContainer.removeAllViews()
        views.forEach { menu ->
            (menu.parent as? ViewGroup)?.removeView(menu)
            // Each view is detached from any old parent first, since adding a View that already
            // has a parent throws IllegalStateException.
            binding.topMenuContainer.addView(menu)
        }
    }

    override fun setBrandIconShowMode(mode: BrandIconShowMode) {
        brandIconShowMode = mode
    }

    override fun setRecommendationListener(l: RecommendationEventListener?) {
        recommendationEventListener = l
    }

    override fun setTitleTextColor(color: Int) {
        topPanelBinding.title.setTextColor(color)
    }

    override fun setDurationTextColor(color: Int) {
        binding.elapsedTime.setTextColor(color)
    }

    override fun setPositionTextColor(color: Int) {
        binding.durationTime.setTextColor(color)
    }

    override fun setSeekBarDurationColor(color: Int) {
        timeBar.setPlayedColor(color)
    }

    override fun setSeekBarBufferedColor(color: Int) {
        timeBar.setBufferedColor(color)
    }

    override fun setSeekBarNonLoadColor(color: Int) {
        timeBar.setUnPlayedColor(color)
    }

    override fun setTypeface(typeface: Typeface) {
        topPanelBinding.title.typeface = typeface
        topPanelBinding.subtitle.typeface = typeface
        binding.durationTime.typeface = typeface
        binding.elapsedTime.typeface = typeface
    }

    override fun setPlayButtonIconResource(resId: Int) = binding.playButton.setImageResource(resId)

    override fun setPauseButtonIconResource(resId: Int) = binding.pauseButton.setImageResource(resId)

    /**
     * The setting entry is a top menu item (setupTopOptionsMenu), so its icon is set there.
     */
    override fun setSettingButtonIconResource(resId: Int) {
        (binding.topMenuContainer.getChildAt(0) as? ImageView)?.setImageResource(resId)
    }

    override fun setBackButtonIconResource(resId: Int) = topPanelBinding.backButton.setImageResource(resId)

    override fun setNextButtonIconResource(resId: Int) = binding.nextButton.setImageResource(resId)

    override fun setPrevButtonIconResource(resId: Int) = binding.previousButton.setImageResource(resId)

    override fun setRewindButtonIconResource(resId: Int) = binding.rewindButton.setImageResource(resId)

    override fun setForwardButtonIconResource(resId: Int) = binding.fastForwardButton.setImageResource(resId)

    override fun setReplayButtonIconResource(resId: Int) = binding.replayButton.setImageResource(resId)

    /**
     * The drawable is looked up from the resource id with the panel's context.
     */
    override fun setLoadingIndeterminateDrawableResource(resId: Int) {
        binding.loadingBar.indeterminateDrawable = ContextCompat.getDrawable(context, resId)
    }

    override fun setLoadingIndeterminateDrawable(drawable: Drawable) {
        binding.loadingBar.indeterminateDrawable = drawable
    }

    /**
     * Tints the current indeterminate drawable, including one set by the two methods above.
     */
    override fun setLoadingIndeterminateColor(color: Int) {
        binding.loadingBar.indeterminateTintList = ColorStateList.valueOf(color)
    }

    override fun setBrandIconResource(resId: Int) {
        binding.brandIcon.setImageResource(resId)
    }

    override fun setThumbnailSeekPositionTextColor(color: Int) {
        // Colors the time text that ThumbnailManager shows next to the scrub thumbnail.
        thumbnailManager.thumbnailTime.setTextColor(color)
    }

    /**
     * The rewind and forward buttons step by this many seconds.
     */
    override fun setSkipButtonDuration(millis: Int) {
        // The argument is treated as seconds: 10 becomes 10 * 1000 = 10_000 ms, the same as the
        // default.
        skipButtonDurationMs = millis * 1000L
    }

    /**
     * positionFormat goes to the short format and durationFormat to the long format of the shared
     * helper.
     */
    override fun setDurationFormats(positionFormat: DurationFormat, durationFormat: DurationFormat) {
        seekBarTimeFormatHelper.shortDurationFormat = positionFormat
        seekBarTimeFormatHelper.longDurationFormat = durationFormat
    }

    override fun setBackButtonClickListener(listener: OnBackButtonClickListener) {
        onBackButtonClickListener = listener
    }

    /**
     * Stored on the helper; it applies while useCustomText is true, which Idle, Preparing and
     * Error set.
     */
    override fun setPreparingTimeText(text: String) {
        seekBarTimeFormatHelper.customText = text
    }

    /**
     * Read on the next Error state; an overlay already showing is not rebuilt.
     */
    override fun setErrorUIFactory(factory: ErrorUIFactory) {
        errorUIFactory = factory
    }

    /**
     * A replacement factory brings its own action handling; the RETRY/EXIT wiring above belongs to
     * the default factory.
     */
    override fun setErrorHandleFactory(factory: ErrorHandleFactory) {
        errorHandleFactory = factory
    }

    override fun setErrorUIConfig(errorUIConfig: ErrorUIConfig) {
        this.errorUIConfig = errorUIConfig
    }

    /**
     * The error setters configure whichever handle factory is current when called, so they need to
     * run again after setErrorHandleFactory.
     */
    override fun setErrorIconResId(errorIconResId: Int) {
        errorHandleFactory.setErrorIconResourceId(errorIconResId)
    }

    override fun setErrorTitles(titleMap: Map<String, String>) {
        errorHandleFactory.setErrorTitles(titleMap)
    }

    override fun setErrorMessages(messageMap: Map<String, String>) {
        errorHandleFactory.setErrorMessages(messageMap)
    }

    override fun setErrorActionTexts(actionTextMap: Map<Enum<*>, String>) {
        errorHandleFactory.setActionTexts(actionTextMap)
    }

    override fun setErrorCodeVisibilities(visibilityMap: Map<String, Boolean>) {
        errorHandleFactory.setShowCodeOverrides(visibilityMap)
    }

    /**
     * The flag is passed unchanged to setShowCodeEnabled on the current factory.
     */
    override fun setForceHideAllErrorCodes(forceHide: Boolean) {
        errorHandleFactory.setShowCodeEnabled(forceHide)
    }

    /**
     * Takes effect only if no end-roll UI has been created yet, since the first one is cached.
     */
    override fun setEndRollUIFactory(factory: EndRollUIFactory) {
        endRollUIFactory = factory
    }

    /**
     * Used on every showEndRoll, since a new handle is built per call.
     */
    override fun setEndRollHandleFactory(factory: EndRollHandleFactory) {
        endRollHandleFactory = factory
    }

    /**
     * Takes effect only before the first opening-skip overlay is created, since that overlay is
     * cached.
     */
    override fun setOpSkipUIFactory(factory: OpSkipUIFactory) {
        opSkipUIFactory = factory
    }
}
