/*
 * Builds a playback control overlay and turns taps, button clicks and scrub gestures into
 * intentions sent to a view model. While the panel is attached to a window, a state collector and
 * an event collector feed results back to it. The init block inflates the layout and adds a time
 * bar. It also registers the key views in a registry keyed by view-type ordinal, which every
 * lookup, click and touch decision reads. A bottom-sheet recommendation container, the auto-hide
 * timer and a lock flag together decide when the control widgets, brand icon and panel are
 * visible. Error, menu, icon and color setters hold or forward configuration.
 */
package com.obbedex.bvott.playback.ui.mobile.control.panel

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.SparseArray
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GestureDetectorCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.lanretix.android.smartpass.R
import com.obbedex.bvott.playback.core.common.KKLog
import com.obbedex.bvott.playback.ui.mobile.FunctionalMenuLayout
import com.obbedex.bvott.playback.ui.mobile.ICustomView
import com.obbedex.bvott.playback.ui.mobile.control.timebar.TimeBarInflater
import com.obbedex.bvott.playback.ui.mobile.control.timebar.TimeBarListener
import com.obbedex.bvott.playback.ui.mobile.control.timebar.TimeBarView
import com.obbedex.bvott.playback.ui.mobile.core.common.AutoHideViewController
import com.obbedex.bvott.playback.ui.mobile.core.common.SeekBarTimeFormatHelper
import com.obbedex.bvott.playback.ui.mobile.core.common.launchCollect
import com.obbedex.bvott.playback.ui.mobile.core.common.animateVisibility
import com.obbedex.bvott.playback.ui.mobile.core.common.isTouchInside
import com.obbedex.bvott.playback.ui.mobile.core.common.setVisible
import com.obbedex.bvott.playback.ui.mobile.core.model.BrandIconShowMode
import com.obbedex.bvott.playback.ui.mobile.core.model.DurationFormat
import com.obbedex.bvott.playback.ui.mobile.core.model.FunctionalType
import com.obbedex.bvott.playback.ui.mobile.databinding.BvottLayoutLinearControlPanelViewBinding
import com.obbedex.bvott.playback.ui.mobile.databinding.BvottWidgetLoadingBarBinding
import com.obbedex.bvott.playback.ui.mobile.databinding.BvottWidgetTopControlPanelBinding
import com.obbedex.bvott.playback.ui.mobile.endroll.EndRollHandleFactory
import com.obbedex.bvott.playback.ui.mobile.endroll.EndRollUIFactory
import com.obbedex.bvott.playback.ui.mobile.error.ActionBehavior
import com.obbedex.bvott.playback.ui.mobile.error.ErrorHandleFactory
import com.obbedex.bvott.playback.ui.mobile.error.ErrorUI
import com.obbedex.bvott.playback.ui.mobile.error.ErrorUIConfig
import com.obbedex.bvott.playback.ui.mobile.error.ErrorUIFactory
import com.obbedex.bvott.playback.ui.mobile.error.OnErrorActionClickedListener
import com.obbedex.bvott.playback.ui.mobile.error.handle.BVOTTErrorHandleFactory
import com.obbedex.bvott.playback.ui.mobile.error.ui.FullScreenErrorUIFactory
import com.obbedex.bvott.playback.ui.mobile.opskip.OpSkipUIFactory
import com.zalleto.smartpass.player.ui.ExoTimeBarView
import kotlinx.coroutines.Job
import kotlin.time.DurationUnit
import kotlin.time.toDuration

/**
 * The constructor is internal, so callers outside the module must get instances some other way.
 * The auto-hide controller and the view model are kept for the panel's lifetime. The time-bar
 * inflater is used only in init.
 */
open class LinearControlPanel internal constructor(
    context: Context,
    timeBarInflater: TimeBarInflater,
    private val autoHideController: AutoHideViewController,
    private val viewModel: LinearControlPanelViewModel,
) : FrameLayout(context),
    PanelControl,
    View.OnClickListener,
    TimeBarListener {

    companion object {
        /**
         * Seed of the fold in setupTopOptionsMenu. Its value 0 is the same as
         * ConstraintSet.PARENT_ID, so an anchor equal to it refers to the container itself.
         */
        const val defaultIndex = 0
    }

    internal lateinit var controlPanelBinding: BvottLayoutLinearControlPanelViewBinding
    internal lateinit var topControlPanelBinding: BvottWidgetTopControlPanelBinding
    private lateinit var loadingBarBinding: BvottWidgetLoadingBarBinding
    internal lateinit var timeBarView: TimeBarView
    /**
     * useCustomText is switched on at construction, and setPreparingTimeText fills customText
     * later.
     */
    internal val timeFormatHelper = SeekBarTimeFormatHelper(context).apply { useCustomText = true }
    /**
     * The registry keyed by ViewType ordinal is private and filled only in init. A type that is
     * not put there makes findViewByType return null, and every touch and click check then reads
     * it as absent.
     */
    private val viewsByType = SparseArray<View>()
    private var panelClickListener: OnPanelClickListener? = null
    internal var errorUIConfig: ErrorUIConfig = ErrorUIConfig()
    internal var errorUI: ErrorUI? = null
    internal var errorUIFactory: ErrorUIFactory = FullScreenErrorUIFactory()
    /**
     * The default factory's listener hides the current error UI and clears it first. It then maps
     * RETRY to a Restart intention and EXIT to the back-button listener. If the factory is
     * replaced through setErrorHandleFactory, this listener goes with it.
     */
    internal var errorHandleFactory: ErrorHandleFactory = BVOTTErrorHandleFactory(
        context,
        object : OnErrorActionClickedListener {
            override fun onErrorActionClicked(action: Enum<*>) {
                if (action is ActionBehavior) {
                    KKLog.d("LinearControlPanel", "Error Action Clicked : $action")
                    errorUI?.let {
                        // The error UI is hidden from the player controller view before the action
                        // runs, so a retry never starts with the old error still on screen.
                        it.hide(controlPanelBinding.kksPlayerController)
                        errorUI = null
                    }
                    when (action) {
                        ActionBehavior.RETRY -> {
                            val intention = LinearIntention.Restart
                            viewModel.dispatchIntention(intention)
                        }

                        ActionBehavior.EXIT -> {
                            backButtonClickListener?.onClick()
                        }

                        else -> {}
                    }
                }
            }
        }
    )
    /**
     * These two flags are constant true, so setPanelVisibility always toggles the control panel
     * and the recommendation container together.
     */
    private val recommendationFollowsPanel = true
    private val controlPanelAutoToggle = true
    private var topMenuItems: List<View> = emptyList()
    private var bottomMenuItems: List<View> = emptyList()
    /**
     * sheetState follows every callback state. settledSheetState changes only on EXPANDED or
     * COLLAPSED, so a drag does not change how a single tap is handled.
     */
    private var sheetState = BottomSheetBehavior.STATE_SETTLING
    private var settledSheetState = BottomSheetBehavior.STATE_COLLAPSED
    private var recommendationListener: RecommendationEventListener? = null
    private var backButtonClickListener: OnBackButtonClickListener? = null
    /**
     * Step used by the rewind and fast-forward intentions. It defaults to 10 s and is replaced by
     * setSkipButtonDuration.
     */
    private var seekStepMillis: Long = 10000L
    /**
     * While true, any request to show the panel or the brand icon is ignored. Hiding still works.
     */
    private var controlsLocked = false
    private var progressScrubListener: OnProgressScrubListener? = null
    internal var playerBinderReadyListener: OnPlayerBinderReadyListener? = null
    private var brandIconShowMode = BrandIconShowMode.ALWAYS_SHOW
    /**
     * These jobs are created in onAttachedToWindow and cancelled in onDetachedFromWindow. A new
     * attach overwrites them with fresh jobs.
     */
    private var stateJob: Job? = null
    private var eventJob: Job? = null

    private val sheetCallback = object : BottomSheetBehavior.BottomSheetCallback() {
        // The cast requires the sheet to be a FrameLayout. An empty container returns before
        // sheetState is recorded and before the recommendation listener is told, so the state
        // fields keep their old values.
        override fun onStateChanged(container: View, state: Int) {
            (container as FrameLayout).let {
                if (it.childCount == 0) {
                    // Not render ui, and not cancel hide timer.
                    return
                }
            }
            sheetState = state
            when (state) {
                // An expanded sheet hides the mid and bottom control widgets and the click mask.
                // It also cancels auto-hide so the panel stays up while the sheet is open.
                BottomSheetBehavior.STATE_EXPANDED -> {
                    settledSheetState = state
                    setControlWidgetVisibility(false)
                    findViewByType(ICustomView.ViewType.RECOMMENDATION_CLICK_MASK)?.animateVisibility(false)
                    autoHideController.cancelHide()
                }

                // On collapse the widgets come back. The hide timer is restarted only while the
                // pause button shows, which means playback is running.
                BottomSheetBehavior.STATE_COLLAPSED -> {
                    settledSheetState = state
                    setControlWidgetVisibility(true)
                    findViewByType(ICustomView.ViewType.RECOMMENDATION_CLICK_MASK)?.animateVisibility(true)
                    if (findViewByType(ICustomView.ViewType.PAUSE_BUTTON)?.visibility == VISIBLE) {
                        autoHideController.scheduleHide()
                    }
                }

                // A drag hides the widgets but leaves settledSheetState alone. handleSingleTap
                // later settles the sheet from its slide offset.
                BottomSheetBehavior.STATE_DRAGGING -> {
                    setControlWidgetVisibility(false)
                }

                else -> {
                }
            }
            // The listener is notified for every state that gets past the empty-container check,
            // including settling and hidden.
            recommendationListener?.onRecommendationEvent()
        }

        override fun onSlide(container: View, slideOffset: Float) {
        }

    }

    init {
        // The layout is inflated without being attached so the bindings can be made on the
        // detached root. The root is added to this FrameLayout afterwards.
        LayoutInflater.from(context)
            .inflate(R.layout.bvott_layout_linear_control_panel_view, this, false)
            .also {
                controlPanelBinding = BvottLayoutLinearControlPanelViewBinding.bind(it)
                // The top panel and the loading bar are included layouts, so their bindings are
                // bound to the roots of the include views.
                topControlPanelBinding = BvottWidgetTopControlPanelBinding.bind(controlPanelBinding.customTopControlPanel.root)
                loadingBarBinding = BvottWidgetLoadingBarBinding.bind(controlPanelBinding.loadingBar.root)
                timeBarView = timeBarInflater.inflate(context).apply {
                    setBufferedColor(ContextCompat.getColor(context, R.color.bvott_default_seek_bar_buffered))
                    setPlayedColor(ContextCompat.getColor(context, R.color.bvott_default_seek_bar_played))
                    setScrubberColor(ContextCompat.getColor(context, R.color.bvott_default_seek_bar_scrubber))
                    setUnPlayedColor(ContextCompat.getColor(context, R.color.bvott_default_seek_bar_unplayed))
                }
            }
            .also { addView(it) }
        requestLayout()
        viewsByType.put(ICustomView.ViewType.CONTROL_PANEL.ordinal, controlPanelBinding.controlPanel)
        viewsByType.put(ICustomView.ViewType.TOP_CONTROL_PANEL.ordinal, topControlPanelBinding.topControlPanel)
        viewsByType.put(ICustomView.ViewType.MID_CONTROL_PANEL.ordinal, controlPanelBinding.midControlPanel)
        viewsByType.put(ICustomView.ViewType.BOT_CONTROL_PANEL.ordinal, controlPanelBinding.botControlPanel)
        viewsByType.put(ICustomView.ViewType.BOTTOM_CONTROLLER_BAR.ordinal, controlPanelBinding.bottomControllerBar)
        viewsByType.put(ICustomView.ViewType.PLAY_BUTTON.ordinal, controlPanelBinding.playButton)
        viewsByType.put(ICustomView.ViewType.PAUSE_BUTTON.ordinal, controlPanelBinding.pauseButton)
        viewsByType.put(ICustomView.ViewType.REPLAY_BUTTON.ordinal, controlPanelBinding.replayButton)
        viewsByType.put(ICustomView.ViewType.LOADING_BAR.ordinal, loadingBarBinding.loadingBar)
        viewsByType.put(ICustomView.ViewType.BACK_BUTTON.ordinal, topControlPanelBinding.backButton)
        viewsByType.put(ICustomView.ViewType.KKS_CONTROL_PANEL.ordinal, controlPanelBinding.kksPlayerController)
        viewsByType.put(ICustomView.ViewType.BRAND_ICON.ordinal, controlPanelBinding.brandIcon)
        viewsByType.put(ICustomView.ViewType.RECOMMENDATION_CONTAINER.ordinal, controlPanelBinding.recommendationContainer)

        controlPanelBinding.root.setOnClickListener(this)
        controlPanelBinding.playButton.setOnClickListener(this)
        controlPanelBinding.pauseButton.setOnClickListener(this)
        controlPanelBinding.replayButton.setOnClickListener(this)
        topControlPanelBinding.backButton.setOnClickListener(this)

        topControlPanelBinding.llTimeAndSubtitle.visibility = VISIBLE

        // The time bar goes at index 1 of the bottom bar with zero width and weight 1, so it fills
        // the space between its siblings. Both casts require the inflater to return an
        // ExoTimeBarView, and this panel receives its scrub callbacks.
        controlPanelBinding.bottomControllerBar.addView(timeBarView, 1, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        (timeBarView as ExoTimeBarView).defaultTimeBar.addListener(ExoTimeBarView.ExoOnScrubListener(timeBarView as ExoTimeBarView, this))

        // The control panel's layout params must be CoordinatorLayout params or the cast throws. A
        // CustomBehavior gets a bridge that reads and sets the recommendation sheet's state.
        findViewByType(ICustomView.ViewType.RECOMMENDATION_CONTAINER)?.let { view ->
            BottomSheetBehavior.from(view).let { bottomSheetBehavior ->
                bottomSheetBehavior.addBottomSheetCallback(sheetCallback)
                (findViewByType(ICustomView.ViewType.CONTROL_PANEL)?.layoutParams as CoordinatorLayout.LayoutParams).behavior?.let {
                    if (it is CustomBottomSheetBehavior) {
                        it.sheetBehaviorCallback = object : BehaviorCallback {
                            override val behaviorState: Int
                                get() = bottomSheetBehavior.state
                            override fun setBehaviorState(state: Int) {
                                bottomSheetBehavior.state = state
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * If the sheet has settled expanded, a tap only collapses it. Otherwise the widgets are shown
     * and the panel is toggled. A shown panel gets a hide timer only while the pause button is
     * visible, and a hidden panel has its timer cancelled.
     */
    private fun handleSingleTap() {
        if (settledSheetState == BottomSheetBehavior.STATE_EXPANDED) {
            setSheetExpanded(false)
        } else {
            setControlWidgetVisibility(true)
            autoHideController.run {
                if (viewMediator.isPanelShowing()) {
                    viewMediator.hidePanel()
                    cancelHide()
                } else {
                    viewMediator.showPanel()
                    if (findViewByType(ICustomView.ViewType.PAUSE_BUTTON)?.visibility == VISIBLE) {
                        scheduleHide()
                    }
                }
            }
            // A slide offset of 0.7 expands the sheet. An offset of 0.3 collapses it.
            if (sheetState == BottomSheetBehavior.STATE_DRAGGING) {
                (findViewByType(ICustomView.ViewType.RECOMMENDATION_CONTAINER) as FrameLayout?)?.let {
                    // Settle a sheet that is still being dragged on the nearer side
                    setSheetExpanded(BottomSheetBehavior.from(it).calculateSlideOffset() >= 0.5f)
                }
            }
        }
        // The brand icon margin is recomputed from the panel's visibility after the toggle.
        updateBrandIconMargin(isPanelVisible)
    }

    /**
     * Only the mid and bottom regions are animated. The top panel and the rest of the control
     * panel are unaffected.
     */
    private fun setControlWidgetVisibility(show: Boolean) {
        findViewByType(ICustomView.ViewType.MID_CONTROL_PANEL)?.animateVisibility(show)
        findViewByType(ICustomView.ViewType.BOT_CONTROL_PANEL)?.animateVisibility(show)
    }

    /**
     * The short and long duration formats are stored in the shared format helper. They apply to
     * text formatted through it after this call.
     */
    final override fun setDurationFormats(shortFormat: DurationFormat, longFormat: DurationFormat) {
        timeFormatHelper.shortDurationFormat = shortFormat
        timeFormatHelper.longDurationFormat = longFormat
    }

    /**
     * Each scrub callback tells the optional listener first, then sends the matching intention
     * with the time bar's position.
     */
    final override fun onScrubMove(timeBar: ExoTimeBarView, position: Long) {
        progressScrubListener?.onScrubMove()
        viewModel.dispatchIntention(LinearIntention.ScrubMove(position))
    }

    final override fun onScrubStop(timeBar: ExoTimeBarView, position: Long) {
        progressScrubListener?.onStop()
        viewModel.dispatchIntention(LinearIntention.ScrubStop(position))
    }

    final override fun onScrubStart(timeBar: ExoTimeBarView, position: Long) {
        progressScrubListener?.onStart()
        viewModel.dispatchIntention(LinearIntention.ScrubStart(position))
    }

    /**
     * When locked, a show request returns at once. The animated flag is not read anywhere in the
     * body.
     */
    final override fun setPanelVisibility(visible: Boolean, animated: Boolean) {
        if (controlsLocked && visible) return
        // This is computed before visibility changes. It is true when the panel's current
        // visibility differs from the request, or when no control panel is registered. Example:
        // panel VISIBLE and visible=true gives false, so no intention is sent.
        val needsNotify = findViewByType(ICustomView.ViewType.CONTROL_PANEL)?.let { it.visibility == VISIBLE } != visible
        updateBrandIconMargin(visible)
        if (brandIconShowMode == BrandIconShowMode.FOLLOW_CONTROL_PANEL) {
            setBrandIconVisible(visible)
        }

        // The control panel's own visibility is changed only after the brand icon margin and show
        // mode are handled.
        if (controlPanelAutoToggle) {
            findViewByType(ICustomView.ViewType.CONTROL_PANEL)?.setVisible(visible)
        }

        // The root background is swapped between the visible and hidden colors in both directions,
        // whatever the previous state was.
        controlPanelBinding.run {
            if (visible) {
                controlPanelRoot.setBackgroundResource(R.color.bvott_control_panel_visible_bg_color)
            } else {
                controlPanelRoot.setBackgroundResource(R.color.bvott_control_panel_hide_bg_color)
            }
        }

        if (recommendationFollowsPanel) {
            findViewByType(ICustomView.ViewType.RECOMMENDATION_CONTAINER)?.let {
                it.setVisible(visible)
            }
        }

        // ControlPanelShow or ControlPanelHide reaches the view model only on a real change, so
        // repeated calls with the same value send nothing.
        if (needsNotify) {
            val intention = if (visible) {
                LinearIntention.ControlPanelShow
            } else {
                LinearIntention.ControlPanelHide
            }
            viewModel.dispatchIntention(intention)
        }

    }

    /**
     * Reports false when no control panel is registered. Otherwise it reads the live visibility,
     * so it reflects changes made by setPanelVisibility.
     */
    final override val isPanelVisible: Boolean
        get() = findViewByType(ICustomView.ViewType.CONTROL_PANEL).let {
            it != null && it.visibility == VISIBLE
        }

    /**
     * The flag is set first, so the hide calls below run under the lock. Unlocking does not reshow
     * the panel. It restores the brand icon only in ALWAYS_SHOW mode.
     */
    final override fun setForceHidden(forceHidden: Boolean) {
        controlsLocked = forceHidden
        if (forceHidden) {
            setPanelVisibility(false, animated = false)
            setBrandIconVisible(false)
        } else if (brandIconShowMode == BrandIconShowMode.ALWAYS_SHOW) {
            setBrandIconVisible(true)
        }
    }

    /**
     * The bottom margin is picked from one of two dimensions. Assigning layoutParams back makes
     * the view request a new layout.
     */
    fun updateBrandIconMargin(visible: Boolean) {
        val icon = controlPanelBinding.brandIcon

        val params = (icon.layoutParams as CoordinatorLayout.LayoutParams).apply {
            bottomMargin = if (visible) {
                icon.context.resources.getDimensionPixelSize(R.dimen.bvott_brand_icon_margin_bottom_when_control_panel_show)
            } else {
                icon.context.resources.getDimensionPixelSize(R.dimen.bvott_brand_icon_margin_bottom_when_control_panel_hide)
            }
        }

        icon.layoutParams = params
    }


    /**
     * All three main buttons are hidden first, so at most one of them shows afterwards. A
     * non-button type makes that view visible and clickable while all three buttons stay hidden.
     */
    fun showActiveButton(viewType: ICustomView.ViewType) {
        controlPanelBinding.run {
            playButton.setVisible(false)
            pauseButton.setVisible(false)
            replayButton.setVisible(false)

            findViewByType(viewType)?.let {
                it.isClickable = true
                it.setVisible(true)
            }
            // Play and replay mean playback is stopped, so the panel stays up. Pause means it is
            // playing, so auto-hide is scheduled.
            when (viewType) {
                ICustomView.ViewType.PLAY_BUTTON,
                ICustomView.ViewType.REPLAY_BUTTON -> autoHideController.cancelHide()

                ICustomView.ViewType.PAUSE_BUTTON -> autoHideController.scheduleHide()
                else -> {}
            }
        }
    }

    /**
     * Cast items are skipped in both lists, so they keep whatever state they had. Disabled items
     * are shown at half opacity.
     */
    fun setFunctionalMenuEnabled(enabled: Boolean) {
        for (menuView in topMenuItems) {
            if (menuView is FunctionalMenuLayout && menuView.functionalType == FunctionalType.Cast) {
                continue
            }
            menuView.apply {
                isClickable = enabled
                isEnabled = enabled
                alpha = if (enabled) 1f else 0.5f
            }
        }

        for (menuView in bottomMenuItems) {
            if (menuView is FunctionalMenuLayout && menuView.functionalType == FunctionalType.Cast) {
                continue
            }
            menuView.apply {
                isClickable = enabled
                isEnabled = enabled
                alpha = if (enabled) 1f else 0.5f
            }
        }
    }

    /**
     * Does nothing if no recommendation container is registered. Otherwise it sets the target
     * state, and the sheet callback then updates the widgets and state fields.
     */
    fun setSheetExpanded(expanded: Boolean) {
        (findViewByType(ICustomView.ViewType.RECOMMENDATION_CONTAINER) as FrameLayout?)?.let { container ->
            BottomSheetBehavior.from(container).let {
                if (expanded) {
                    it.state = BottomSheetBehavior.STATE_EXPANDED
                } else {
                    it.state = BottomSheetBehavior.STATE_COLLAPSED
                }
            }
        }
    }

    override val view: ViewGroup
        get() = this

    /**
     * Applies one typeface to the position and duration texts and the title, time and subtitle
     * texts.
     */
    override fun setTypeface(typeface: Typeface) {
        controlPanelBinding.run {
            mezzaninePosition.typeface = typeface
            mezzanineDuration.typeface = typeface
        }

        topControlPanelBinding.run {
            title.typeface = typeface
            time.typeface = typeface
            subtitle.typeface = typeface
        }
    }

    /**
     * Only direct children of the top panel are scanned. Each SETTING menu layout gets the icon on
     * its setting_btn child, and items with no such child are skipped.
     */
    override fun setSettingButtonIconResource(resId: Int) {
        for (index in 0 until topControlPanelBinding.topControlPanel.childCount) {
            val view = topControlPanelBinding.topControlPanel.getChildAt(index)
            if (view is FunctionalMenuLayout && view.functionalType == FunctionalType.SETTING) {
                view.findViewById<AppCompatImageButton>(R.id.setting_btn)?.setImageResource(resId)
            }
        }
    }

    override fun setPlayButtonIconResource(resId: Int) {
        controlPanelBinding.playButton.setImageResource(resId)
    }

    override fun setPauseButtonIconResource(resId: Int) {
        controlPanelBinding.pauseButton.setImageResource(resId)
    }

    override fun setReplayButtonIconResource(resId: Int) {
        controlPanelBinding.replayButton.setImageResource(resId)
    }

    override fun setBackButtonIconResource(resId: Int) {
        topControlPanelBinding.backButton.setImageResource(resId)
    }

    override fun setNextButtonIconResource(resId: Int) {
    }

    override fun setPrevButtonIconResource(resId: Int) {
    }

    override fun setForwardButtonIconResource(resId: Int) {
    }

    override fun setRewindButtonIconResource(resId: Int) {
    }

    /**
     * The resource is applied straight to the brand icon. Its visibility is left to the show mode
     * and the lock.
     */
    override fun setBrandIconResource(resId: Int) {
        controlPanelBinding.brandIcon.setImageResource(resId)
    }

    /**
     * Only ALWAYS_SHOW acts now. Other modes take effect through setPanelVisibility and
     * setForceHidden later, and the icon shows only if the panel is not locked.
     */
    override fun setBrandIconShowMode(mode: BrandIconShowMode) {
        brandIconShowMode = mode
        if (mode == BrandIconShowMode.ALWAYS_SHOW) {
            setBrandIconVisible(true)
        }
    }

    /**
     * The seek bar setters forward to the time bar. Duration maps to the played color and non-load
     * maps to the unplayed color.
     */
    override fun setSeekBarBufferedColor(color: Int) {
        timeBarView.setBufferedColor(color)
    }

    override fun setSeekBarDurationColor(color: Int) {
        timeBarView.setPlayedColor(color)
    }

    override fun setSeekBarNonLoadColor(color: Int) {
        timeBarView.setUnPlayedColor(color)
    }

    override fun setThumbnailSeekPositionTextColor(color: Int) {
    }

    override fun setTitleTextColor(color: Int) {
        topControlPanelBinding.title.setTextColor(color)
    }

    override fun setPositionTextColor(color: Int) {
        controlPanelBinding.mezzaninePosition.setTextColor(color)
    }

    override fun setDurationTextColor(color: Int) {
        controlPanelBinding.mezzanineDuration.setTextColor(color)
    }

    /**
     * Stored as the helper's custom text, which is used because useCustomText was enabled at
     * construction.
     */
    override fun setPreparingTimeText(text: String) {
        timeFormatHelper.customText = text
    }

    /**
     * The tint is wrapped as a single-color state list, so it applies in every state.
     */
    override fun setLoadingIndeterminateColor(color: Int) {
        loadingBarBinding.loadingBar.run {
            indeterminateTintList = ColorStateList.valueOf(color)
        }
    }

    /**
     * The tint is cleared first so a color set earlier does not recolor the new drawable.
     */
    override fun setLoadingIndeterminateDrawable(drawable: Drawable) {
        loadingBarBinding.loadingBar.run {
            indeterminateTintList = null
            indeterminateDrawable = drawable
        }
    }

    /**
     * Like the drawable setter, but the drawable is resolved from this view's context.
     */
    override fun setLoadingIndeterminateDrawableResource(resId: Int) {
        loadingBarBinding.loadingBar.run {
            indeterminateTintList = null
            indeterminateDrawable = ContextCompat.getDrawable(context, resId)
        }
    }

    /**
     * setupTopOptionsMenu reads the binding through this getter, so a subclass override changes
     * which views it constrains.
     */
    open fun getTopControlPanelBinding(): BvottWidgetTopControlPanelBinding = topControlPanelBinding

    /**
     * Returns null for any type not registered in init.
     */
    fun findViewByType(type: ICustomView.ViewType): View? = viewsByType.get(type.ordinal)

    /**
     * The lock check matches setPanelVisibility, so a locked panel cannot show its brand icon.
     * GONE is used instead of INVISIBLE, so the icon takes no space.
     */
    fun setBrandIconVisible(visible: Boolean) {
        if (controlsLocked && visible) return
        controlPanelBinding.brandIcon.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * The loading bar and the main button layout are always set to opposite visibility.
     */
    fun setLoadingVisible(visible: Boolean) {
        loadingBarBinding.loadingBar.setVisible(visible)
        controlPanelBinding.mainButtonLayout.setVisible(!visible)
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        KKLog.d("LinearControlPanel", "registerViewModelObservers")
        // Each attach starts one collector for the view model's read-only state and one for its
        // event flow. Both are bound to this panel.
        stateJob = launchCollect(viewModel.readonlyState, viewModel, LinearControlPanelStateCollector(this))
        eventJob = launchCollect(viewModel.eventFlow, viewModel, LinearControlPanelEventCollector(this))
    }

    /**
     * A click is matched back to its type by searching the registry by identity. The panel click
     * listener fires for every non-null view before the intention is dispatched.
     */
    final override fun onClick(view: View?) {
        if (view == null) return

        // A view not found in the registry gives a null type, which falls through to the logging
        // branch.
        val type = ICustomView.ViewType.values().firstOrNull {
            viewsByType.get(it.ordinal) == view
        }

        panelClickListener?.onPanelClick()

        viewModel.run {
            when (type) {
                ICustomView.ViewType.PLAY_BUTTON -> {
                    dispatchIntention(LinearIntention.Play)
                }

                ICustomView.ViewType.PAUSE_BUTTON -> {
                    dispatchIntention(LinearIntention.Pause)
                }

                ICustomView.ViewType.REWIND_BUTTON -> {
                    dispatchIntention(LinearIntention.Rewind(seekStepMillis))
                }

                ICustomView.ViewType.FAST_FORWARD_BUTTON -> {
                    dispatchIntention(LinearIntention.FastForward(seekStepMillis))
                }

                ICustomView.ViewType.BACK_BUTTON -> {
                    backButtonClickListener?.onClick()
                }

                ICustomView.ViewType.REPLAY_BUTTON -> {
                    dispatchIntention(LinearIntention.Replay)
                }

                ICustomView.ViewType.NEXT_BUTTON -> {
                    // Next and previous cancel auto-hide before dispatching, so the panel stays
                    // visible across the change.
                    autoHideController.cancelHide()
                    dispatchIntention(LinearIntention.Next)
                }

                ICustomView.ViewType.PREVIOUS_BUTTON -> {
                    autoHideController.cancelHide()
                    dispatchIntention(LinearIntention.Previous)
                }

                else -> {
                    // Any type without its own branch, including null, is only logged and
                    // dispatches nothing.
                    KKLog.e(
                        "LinearControlPanel", "Unexpected view type when onClick: $type"
                    )
                }
            }
        }
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        KKLog.d("LinearControlPanel", "unRegisterViewModelObservers")
        // Cancels only the collectors started on attach; the view model's scope stays active, so
        // the next attach collects again.
        stateJob?.cancel()
        eventJob?.cancel()
    }

    /**
     * Each error setter forwards to the factory held at call time. Call setErrorHandleFactory
     * first, or values given to the old factory are lost.
     */
    override fun setErrorIconResId(resId: Int) {
        errorHandleFactory.setErrorIconResourceId(resId)
    }

    override fun setErrorMessages(errorMessages: Map<String, String>) {
        errorHandleFactory.setErrorMessages(errorMessages)
    }

    override fun setErrorTitles(errorTitles: Map<String, String>) {
        errorHandleFactory.setErrorTitles(errorTitles)
    }

    override fun setErrorActionTexts(actionTexts: Map<Enum<*>, String>) {
        errorHandleFactory.setActionTexts(actionTexts)
    }

    override fun setErrorCodeVisibilities(codeVisibilities: Map<String, Boolean>) {
        errorHandleFactory.setShowCodeOverrides(codeVisibilities)
    }

    override fun setForceHideAllErrorCodes(forceHide: Boolean) {
        errorHandleFactory.setShowCodeEnabled(forceHide)
    }

    override fun setOnPlayerBinderReadyListener(listener: OnPlayerBinderReadyListener) {
        playerBinderReadyListener = listener
    }

    override fun setErrorUIConfig(config: ErrorUIConfig) {
        this.errorUIConfig = config
    }

    /**
     * The replacement is used by the error setters called after this point. The listener in the
     * default factory is not carried over.
     */
    override fun setErrorHandleFactory(factory: ErrorHandleFactory) {
        this.errorHandleFactory = factory
    }

    override fun setErrorUIFactory(factory: ErrorUIFactory) {
        this.errorUIFactory = factory
    }

    override fun setEndRollHandleFactory(factory: EndRollHandleFactory) {
    }

    override fun setEndRollUIFactory(factory: EndRollUIFactory) {
    }

    override fun setOpSkipUIFactory(factory: OpSkipUIFactory) {
    }

    /**
     * Called for every recognised click in onClick, before the intention for that button.
     */
    open fun setOnPanelClickListener(listener: OnPanelClickListener) {
        this.panelClickListener = listener
    }

    open fun setOnProgressScrubListener(listener: OnProgressScrubListener) {
        this.progressScrubListener = listener
    }

    override fun setBackButtonClickListener(listener: OnBackButtonClickListener) {
        this.backButtonClickListener = listener
    }

    override fun setRecommendationListener(listener: RecommendationEventListener?) {
        recommendationListener = listener
    }

    /**
     * Converts seconds to milliseconds. Example: 15 gives 15000, which the rewind and fast-forward
     * intentions then use.
     */
    override fun setSkipButtonDuration(durationInSec: Int) {
        seekStepMillis = durationInSec.toDuration(DurationUnit.SECONDS).toLong(DurationUnit.MILLISECONDS)
    }

    /**
     * The previous items are removed before the new ones are added. If no top panel is registered,
     * neither happens, but the constraints, sizes and stored list are still updated below.
     */
    override fun setupTopOptionsMenu(newItems: List<View>) {
        (findViewByType(ICustomView.ViewType.TOP_CONTROL_PANEL) as? ViewGroup)?.let { viewGroup ->
            topMenuItems.forEach { viewGroup.removeView(it) }
            newItems.forEach { menuView ->
                viewGroup.addView(menuView)
            }
        }

        // Every new item and the title container need view ids, because the ConstraintSet connects
        // them by id.
        val backBtn = getTopControlPanelBinding().backButton
        val channelIcon = getTopControlPanelBinding().channelIcon
        val container = getTopControlPanelBinding().topControlPanel
        val titleLayout = getTopControlPanelBinding().titleContainer
        // Items are aligned top and bottom to the back button. The title switches to the channel
        // icon when it is reached.
        var alignTo = backBtn.id
        val margin = resources.getDimensionPixelOffset(R.dimen.bvott_btn_margin_end)
        val itemSize = resources.getDimensionPixelSize(R.dimen.bvott_btn_size)
        ConstraintSet().apply {
            // The clone is taken after the new items are added, so their current layout is the
            // starting point.
            clone(container)
            mutableListOf<View>().apply {
                addAll(newItems)
                // The list is reversed and the title is appended, so the last item ends at the
                // parent's end. Example with [A, B]: B ends at the parent, A ends at B's start,
                // and the title ends at A's start. With no items, the title ends at the parent.
                reverse()
                add(titleLayout)
            }.fold(defaultIndex) { alignAnchor, alignItem ->
                if (alignItem == titleLayout) {
                    // 一開始的基準是 BACK_BUTTON
                    // now: BACK_BUTTON -> CHANNEL_ICON
                    alignTo = channelIcon.id
                }
                connect(alignItem.id, ConstraintSet.TOP, alignTo, ConstraintSet.TOP)
                connect(alignItem.id, ConstraintSet.BOTTOM, alignTo, ConstraintSet.BOTTOM)
                // The first item ends at the parent's end, each later one at the previous item's start
                val target = if (alignAnchor == defaultIndex) ConstraintSet.END else ConstraintSet.START
                connect(alignItem.id, ConstraintSet.END, alignAnchor, target)
                // Each step returns the view's id, which becomes the anchor for the next view's
                // end constraint.
                alignItem.id
            }
            // applyTo writes the constraints back to the container's children.
            applyTo(container)
        }
        // Items whose params are not MarginLayoutParams keep their size and margin.
        newItems.forEach {
            (it.layoutParams as? ViewGroup.MarginLayoutParams)?.let { lp ->
                lp.marginEnd = margin
                lp.height = itemSize
                lp.width = itemSize
                it.layoutParams = lp
            }
        }
        topMenuItems = newItems
        // New menus always start disabled, Cast items excepted. A caller must call
        // setFunctionalMenuEnabled(true) to make them usable.
        setFunctionalMenuEnabled(false)
    }

    /**
     * New items are added INVISIBLE. Like the top menu, add and remove happen only when a bottom
     * menu region is registered, and the list is replaced either way.
     */
    open fun setupBottomOptionsMenu(newItems: List<View>) {
        (findViewByType(ICustomView.ViewType.BOT_MENU_REGION) as? ViewGroup)?.let { viewGroup ->
            bottomMenuItems.forEach { viewGroup.removeView(it) }
            newItems.forEach { menuView ->
                menuView.visibility = INVISIBLE
                viewGroup.addView(menuView)
            }
        }
        bottomMenuItems = newItems
    }

    /**
     * Only single-tap-up is overridden. It runs handleSingleTap and still returns the base result.
     */
    private val gestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            handleSingleTap()
            return super.onSingleTapUp(e)
        }
    })

    /**
     * Touches over the controls, the sheet, the menu items or a shown error UI go to the default
     * handling, which leaves them to the children. Other touches go through the gesture detector,
     * so tapping empty space toggles the panel.
     */
    final override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // 檢查各個區域的觸控事件
        val isInRecommendationSheet = findViewByType(ICustomView.ViewType.RECOMMENDATION_CONTAINER)?.let { it.isTouchInside(this, ev) } ?: false

        val isInPlayButton = findViewByType(ICustomView.ViewType.PLAY_BUTTON)?.let { it.isTouchInside(this, ev) } ?: false

        val isInAudioButton = findViewByType(ICustomView.ViewType.SETTING_BUTTON)?.let { it.isTouchInside(this, ev) } ?: false
        val isInNextButton = findViewByType(ICustomView.ViewType.NEXT_BUTTON)?.let { it.isTouchInside(this, ev) } ?: false
        val isInPrevButton = findViewByType(ICustomView.ViewType.PREVIOUS_BUTTON)?.let { it.isTouchInside(this, ev) } ?: false
        val isInFastForwardButton = findViewByType(ICustomView.ViewType.FAST_FORWARD_BUTTON)?.let { it.isTouchInside(this, ev) } ?: false
        val isInRewindButton = findViewByType(ICustomView.ViewType.REWIND_BUTTON)?.let { it.isTouchInside(this, ev) } ?: false
        val isInBackButton = findViewByType(ICustomView.ViewType.BACK_BUTTON)?.let { it.isTouchInside(this, ev) } ?: false

        // Only the top menu items are hit-tested. Bottom menu items fall to the gesture path.
        val isInPlayControlMenuClick = topMenuItems.any { it.isTouchInside(this, ev) }

        // The bottom info container and the live button pass a touch to children only while shown,
        // so a hidden one does not block the tap toggle.
        val isInBottomInfoContainer = findViewByType(ICustomView.ViewType.BOTTOM_INFO_CONTAINER)?.let { it.isTouchInside(this, ev) } ?: false
        val isBottomInfoContainerVisible = findViewByType(ICustomView.ViewType.BOTTOM_INFO_CONTAINER)?.isShown ?: false

        val isInLiveButton = findViewByType(ICustomView.ViewType.LIVE_BUTTON)?.let { it.isTouchInside(this, ev) } ?: false
        val isLiveButtonVisible = findViewByType(ICustomView.ViewType.LIVE_BUTTON)?.isShown ?: false

        return if (errorUI?.isShowing() == true || isInPlayButton || isInAudioButton || isInNextButton || isInPrevButton ||
            isInFastForwardButton || isInRewindButton || isInPlayControlMenuClick || isInRecommendationSheet
            || isInBackButton
            || (isInBottomInfoContainer && isBottomInfoContainerVisible)
            || (isInLiveButton && isLiveButtonVisible)
        ) {
            super.onInterceptTouchEvent(ev)
        } else {
            // 對其他區域使用 GestureDetector
            if (gestureDetector.onTouchEvent(ev)) {
                // The touch is intercepted only when the detector reports it consumed. Otherwise
                // the default decision applies.
                true
            } else {
                super.onInterceptTouchEvent(ev)
            }
        }
    }
}
