/*
 * Hosts a video player surface, an overlay control panel and a setting panel in one FrameLayout,
 * and builds all three in setup from a playback session and PlaybackParams. setup must run before
 * any customization setter: every setter forwards to the panel or setting view that setup created,
 * and throws IllegalStateException when that object does not exist yet. The player surface is
 * bound to the core player's binder when the panel reports the binder ready, or at the end of
 * setup if the session already holds one. The control panel and the setting panel trade
 * visibility: opening settings hides the panel, and any way of closing settings shows it again.
 * Auto-hiding of the panel runs through a controller that reads and changes the current panel's
 * visibility.
 */
package com.obbedex.bvott.playback.ui.mobile

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import com.lanretix.android.smartpass.R
import com.normetor.player.playback.player.mobile.UniView
import com.obbedex.bvott.playback.sdk.BVOTTSessionPlayback
import com.obbedex.bvott.playback.ui.mobile.control.timebar.TimeBarInflater
import com.obbedex.bvott.playback.ui.mobile.core.model.FunctionalType
import com.obbedex.bvott.playback.ui.mobile.core.model.PlaybackParams
import com.obbedex.bvott.playback.ui.mobile.setting.BVOTTSettingPlaybackBehavior
import com.zalleto.smartpass.player.ui.ExoTimeBarView
import com.obbedex.bvott.playback.core.PlayerBinder
import com.obbedex.bvott.playback.core.setting.SettingOption
import com.obbedex.bvott.playback.ui.mobile.control.panel.BVOTTControlPanelFactory
import com.obbedex.bvott.playback.ui.mobile.control.panel.ControlPanelFactory
import com.obbedex.bvott.playback.ui.mobile.control.panel.OnBackButtonClickListener
import com.obbedex.bvott.playback.ui.mobile.control.panel.OnPlayerBinderReadyListener
import com.obbedex.bvott.playback.ui.mobile.control.panel.PanelControl
import com.obbedex.bvott.playback.ui.mobile.control.panel.RecommendationEventListener
import com.obbedex.bvott.playback.ui.mobile.core.common.AutoHideViewController
import com.obbedex.bvott.playback.ui.mobile.core.common.setVisible
import com.obbedex.bvott.playback.ui.mobile.core.model.BrandIconShowMode
import com.obbedex.bvott.playback.ui.mobile.core.model.DurationFormat
import com.obbedex.bvott.playback.ui.mobile.databinding.BvottWidgetPlaybackViewBinding
import com.obbedex.bvott.playback.ui.mobile.endroll.EndRollHandleFactory
import com.obbedex.bvott.playback.ui.mobile.endroll.EndRollUIFactory
import com.obbedex.bvott.playback.ui.mobile.error.ErrorHandleFactory
import com.obbedex.bvott.playback.ui.mobile.error.ErrorUIConfig
import com.obbedex.bvott.playback.ui.mobile.error.ErrorUIFactory
import com.obbedex.bvott.playback.ui.mobile.opskip.OpSkipUIFactory
import com.obbedex.bvott.playback.ui.mobile.setting.BVOTTSettingViewFactory
import com.obbedex.bvott.playback.ui.mobile.setting.CustomSettingFontStyle
import com.obbedex.bvott.playback.ui.mobile.setting.CustomSettingTranslationView
import com.obbedex.bvott.playback.ui.mobile.setting.CustomSettingUIStyle
import com.obbedex.bvott.playback.ui.mobile.setting.SettingView
import com.obbedex.bvott.playback.ui.mobile.setting.SettingViewFactory

/**
 * Each customization override forwards to panelControl or settingView. The three overrides marked
 * final cannot be replaced by a subclass, even though the class is open.
 */
open class BVOTTPlaybackView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), CustomSettingTranslationView, CustomSettingFontStyle,
    CustomSettingUIStyle, CustomControllerUI, CustomErrorUI, CustomEndRollUI, CustomOpSkipUI {

    /**
     * Inflated once in init; its playerContainer, overlayContainer and settingView containers are
     * emptied and refilled on every setup call.
     */
    internal val binding: BvottWidgetPlaybackViewBinding

    /**
     * The UniView that the last setup created. It stays null until setup runs, so a binder
     * reported before then binds nothing.
     */
    private var playerView: View? = null

    /**
     * Set by setup and replaced on each later setup. While it is null, every panel setter throws.
     */
    internal var panelControl: PanelControl? = null
    /**
     * Set by setup alongside panelControl. The setting-related setters and showSettingView depend
     * on it.
     */
    internal var settingView: SettingView? = null

    // Default panel factory
    var panelFactory: ControlPanelFactory = BVOTTControlPanelFactory()

    // Default setting view factory
    var settingViewFactory: SettingViewFactory = BVOTTSettingViewFactory()

    /**
     * Given to the panel factory in setup. The mediator reads panelControl at call time, so after
     * a second setup it acts on the new panel. With no panel it reports the panel as hidden, and
     * hide and show do nothing.
     */
    private val autoHideController = AutoHideViewController(object : AutoHideViewController.ViewMediator {

        override fun isPanelShowing(): Boolean = panelControl?.isPanelVisible ?: false

        override fun hidePanel() {
            // Hiding passes true as the second argument. Showing here, showSettingView and
            // hideSettingView all pass false.
            panelControl?.setPanelVisibility(false, true)
        }

        override fun showPanel() {
            panelControl?.setPanelVisibility(true, false)
        }
    })

    /**
     * All three close paths (user close, not ready, option chosen) go to hideSettingView, so the
     * control panel comes back whichever way the setting panel closes.
     */
    private val settingViewListener = object : SettingView.SettingViewListener {
        override fun onCloseByUser() {
            hideSettingView()
        }

        override fun onCloseDueToNotReady() {
            hideSettingView()
        }

        override fun onOptionSelected(settingOption: SettingOption) {
            hideSettingView()
        }
    }

    /**
     * Registered on each new panel in setup, and also called directly at the end of setup. Generic
     * types are erased, so the cast to PlayerBinder<View> is not checked here. bindPlayerView runs
     * only when playerView is non-null.
     */
    private val playerBinderReadyListener = object : OnPlayerBinderReadyListener {
        override fun onPlayerBinderReady(playerBinder: PlayerBinder<*>) {
            @Suppress("UNCHECKED_CAST")
            playerView?.let((playerBinder as PlayerBinder<View>)::bindPlayerView)
        }
    }

    init {
        // attachToRoot is false, so the root is returned unattached. addView below then adds it as
        // this layout's single child.
        binding = BvottWidgetPlaybackViewBinding.inflate(
            LayoutInflater.from(context),
            this,
            false,
        )
        addView(binding.root)
    }

    /**
     * Builds the playback UI for [playback]: the core player's view, the control panel that
     * [panelFactory] makes for [params], and the setting panel that [settingViewFactory] makes,
     * opened from the setting entry of the top menu. The player view is bound as soon as the core
     * player hands over its binder.
     */
    fun setup(
        playback: BVOTTSessionPlayback,
        params: PlaybackParams,
        timeBarInflater: TimeBarInflater = DefaultTimeBarInflater,
    ) {
        // A fresh core player view is made on every setup. Clearing the container first leaves
        // exactly one player view in it.
        val corePlayerView = UniView(context, null)
        binding.playerContainer.removeAllViews()
        binding.playerContainer.addView(corePlayerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        playerView = corePlayerView

        // The panel shares autoHideController and the playback session. The binder listener is set
        // before the panel's view is added.
        val panel = panelFactory.createControlPanel(context, params, timeBarInflater, autoHideController, playback)
        panel.setOnPlayerBinderReadyListener(playerBinderReadyListener)
        // Clearing the container drops any panel from an earlier setup before the new one is added
        // full size.
        binding.overlayContainer.removeAllViews()
        binding.overlayContainer.addView(panel.view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        panelControl = panel

        // A new BVOTTSettingPlaybackBehavior is made for each setup. settingViewListener decides
        // what happens when this view closes.
        val setting = settingViewFactory.createSettingView(context, playback, settingViewListener, BVOTTSettingPlaybackBehavior())
        binding.settingView.removeAllViews()
        binding.settingView.addView(setting.getView(), LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // The setting panel starts hidden, so only the control panel shows after setup.
        // showSettingView is the method in this class that makes it visible.
        binding.settingView.setVisible(false)
        settingView = setting

        // The setting button is only added when SETTING is among the top menu functions. Otherwise
        // the setting panel opens only through a direct call to showSettingView.
        if (FunctionalType.SETTING in params.topMenuFunctions) {
            val settingMenu = ImageButton(context).apply {
                // Gives the generated button a fixed resource id. Its click opens the setting
                // panel through showSettingView.
                id = R.id.setting_btn
                setImageResource(R.drawable.bvott_ic_setting)
                background = null
                contentDescription = context.getString(R.string.bvott_default_setting_title)
                setOnClickListener { showSettingView() }
            }
            // Hands the panel a list with this one button as its top options menu.
            panel.setupTopOptionsMenu(listOf(settingMenu))
        }

        // A binder handed over before the panel listened is bound here.
        playback.corePlayer.playerBinder.value?.let(playerBinderReadyListener::onPlayerBinderReady)
    }

    /**
     * Opens the setting panel over the hidden control panel.
     */
    fun showSettingView() {
        // Does nothing before setup, because settingView is still null.
        val setting = settingView ?: return
        binding.settingView.setVisible(true)
        // The control panel is hidden before the setting view's show is called, so the two panels
        // are not visible together.
        panelControl?.setPanelVisibility(false, false)
        setting.show()
    }

    /**
     * Like every setter below, it forwards the values while setup has created the target, and
     * otherwise throws IllegalStateException. Nothing is kept to apply later, so calls made before
     * setup are lost with the exception.
     */
    final override fun setDurationFormats(shortFormat: DurationFormat, longFormat: DurationFormat) {
        panelControl?.setDurationFormats(shortFormat, longFormat) ?: throw IllegalStateException("Set duration display format must call after BVOTTPlayerView setup function.")
    }

    /**
     * Goes to the setting view, not the control panel. type is an integer key that this class
     * passes through unchanged.
     */
    final override fun setSettingOptionTitle(type: Int, text: String) {
        settingView?.setSettingOptionTitle(type, text) ?: throw IllegalStateException("Set translation text must call after BVOTTPlayerView setup function.")
    }

    /**
     * The speed value is passed through to the setting view unchanged, together with its label.
     */
    final override fun setSettingSpeedLabel(speed: Float, text: String) {
        settingView?.setSettingSpeedLabel(speed, text) ?: throw IllegalStateException("Set translation text must call after BVOTTPlayerView setup function.")
    }

    /**
     * Only the listener is passed to the current panel. A later setup creates a new panel that
     * does not get this listener, so it must be set again.
     */
    override fun setBackButtonClickListener(listener: OnBackButtonClickListener) {
        panelControl?.setBackButtonClickListener(listener) ?: throw IllegalStateException("Set back button click listener must call after BVOTTPlayerView setup function.")
    }

    override fun setBackButtonIconResource(resId: Int) {
        panelControl?.setBackButtonIconResource(resId) ?: throw IllegalStateException("Set resource must call after BVOTTPlayerView setup function.")
    }

    override fun setBrandIconResource(resId: Int) {
        panelControl?.setBrandIconResource(resId) ?: throw IllegalStateException("Set resource must call after BVOTTPlayerView setup function.")
    }

    /**
     * Hides the container and shows the control panel again. It makes no call on the SettingView
     * object itself.
     */
    private fun hideSettingView() {
        val setting = binding.settingView
        setting.setVisible(false)
        panelControl?.setPanelVisibility(true, false)
    }

    override fun setDurationTextColor(color: Int) {
        panelControl?.setDurationTextColor(color) ?: throw IllegalStateException("Set duration text color must call after BVOTTPlayerView setup function.")
    }

    /**
     * The end-roll factories, like the error and op-skip factories below, are handed straight to
     * the panel.
     */
    override fun setEndRollHandleFactory(factory: EndRollHandleFactory) {
        panelControl?.setEndRollHandleFactory(factory) ?: throw IllegalStateException("Set EndRollHandleFactory must call after BVOTTPlayerView setup function.")
    }

    override fun setEndRollUIFactory(factory: EndRollUIFactory) {
        panelControl?.setEndRollUIFactory(factory) ?: throw IllegalStateException("Set EndRollUIFactory must call after BVOTTPlayerView setup function.")
    }

    /**
     * The map keys are enum values of any enum type. They are passed to the panel as given.
     */
    override fun setErrorActionTexts(actionTexts: Map<Enum<*>, String>) {
        panelControl?.setErrorActionTexts(actionTexts) ?: throw IllegalStateException("Set error action texts must call after BVOTTPlayerView setup function.")
    }

    override fun setErrorCodeVisibilities(codeVisibilities: Map<String, Boolean>) {
        panelControl?.setErrorCodeVisibilities(codeVisibilities) ?: throw IllegalStateException("Set error code visibilities must call after BVOTTPlayerView setup function.")
    }

    override fun setErrorHandleFactory(factory: ErrorHandleFactory) {
        panelControl?.setErrorHandleFactory(factory) ?: throw IllegalStateException("Set ErrorHandleFactory must call after BVOTTPlayerView setup function.")
    }

    override fun setErrorIconResId(resId: Int) {
        panelControl?.setErrorIconResId(resId) ?: throw IllegalStateException("Set resource must call after BVOTTPlayerView setup function.")
    }

    override fun setErrorMessages(errorMessages: Map<String, String>) {
        panelControl?.setErrorMessages(errorMessages) ?: throw IllegalStateException("Set error messages must call after BVOTTPlayerView setup function.")
    }

    override fun setErrorTitles(errorTitles: Map<String, String>) {
        panelControl?.setErrorTitles(errorTitles) ?: throw IllegalStateException("Set error titles must call after BVOTTPlayerView setup function.")
    }

    override fun setErrorUIConfig(config: ErrorUIConfig) {
        panelControl?.setErrorUIConfig(config) ?: throw IllegalStateException("Set error view config must call after SSCPlayerView setup function.")
    }

    override fun setErrorUIFactory(factory: ErrorUIFactory) {
        panelControl?.setErrorUIFactory(factory) ?: throw IllegalStateException("Set ErrorViewFactory must call after BVOTTPlayerView setup function.")
    }

    /**
     * A plain Boolean forwarded to the panel. The per-code visibility map is set separately
     * through setErrorCodeVisibilities.
     */
    override fun setForceHideAllErrorCodes(forceHide: Boolean) {
        panelControl?.setForceHideAllErrorCodes(forceHide) ?: throw IllegalStateException("Set force hide all error codes must call after BVOTTPlayerView setup function.")
    }

    override fun setForwardButtonIconResource(resId: Int) {
        panelControl?.setForwardButtonIconResource(resId) ?: throw IllegalStateException("Set resource must call after BVOTTPlayerView setup function.")
    }

    override fun setLoadingIndeterminateColor(color: Int) {
        panelControl?.setLoadingIndeterminateColor(color) ?: throw IllegalStateException("Set color must call after BVOTTPlayerView setup function.")
    }

    /**
     * The loading indicator can be set three ways here: by color, by Drawable object or by
     * drawable resource id. Each one is forwarded separately.
     */
    override fun setLoadingIndeterminateDrawable(drawable: Drawable) {
        panelControl?.setLoadingIndeterminateDrawable(drawable) ?: throw IllegalStateException("Set drawable must call after BVOTTPlayerView setup function.")
    }

    override fun setLoadingIndeterminateDrawableResource(resId: Int) {
        panelControl?.setLoadingIndeterminateDrawableResource(resId) ?: throw IllegalStateException("Set resource must call after BVOTTPlayerView setup function.")
    }

    override fun setNextButtonIconResource(resId: Int) {
        panelControl?.setNextButtonIconResource(resId) ?: throw IllegalStateException("Set resource must call after BVOTTPlayerView setup function.")
    }

    override fun setOpSkipUIFactory(factory: OpSkipUIFactory) {
        panelControl?.setOpSkipUIFactory(factory) ?: throw IllegalStateException("Set OpSkipUIFactory must call after BVOTTPlayerView setup function.")
    }

    override fun setPauseButtonIconResource(resId: Int) {
        panelControl?.setPauseButtonIconResource(resId) ?: throw IllegalStateException("Set resource must call after BVOTTPlayerView setup function.")
    }

    override fun setPlayButtonIconResource(resId: Int) {
        panelControl?.setPlayButtonIconResource(resId) ?: throw IllegalStateException("Set resource must call after BVOTTPlayerView setup function.")
    }

    override fun setPositionTextColor(color: Int) {
        panelControl?.setPositionTextColor(color) ?: throw IllegalStateException("Set position text color must call after BVOTTPlayerView setup function.")
    }

    override fun setPreparingTimeText(text: String) {
        panelControl?.setPreparingTimeText(text) ?: throw IllegalStateException("Set preparing time text must call after BVOTTPlayerView setup function.")
    }

    override fun setPrevButtonIconResource(resId: Int) {
        panelControl?.setPrevButtonIconResource(resId) ?: throw IllegalStateException("Set resource must call after BVOTTPlayerView setup function.")
    }

    /**
     * A public method outside the implemented interfaces. The listener may be null, and null is
     * passed through to the panel.
     */
    fun setRecommendationListener(listener: RecommendationEventListener?) {
        panelControl?.setRecommendationListener(listener) ?: throw IllegalStateException("Set recommendation listener must call after BVOTTPlayerView setup function.")
    }

    override fun setReplayButtonIconResource(resId: Int) {
        panelControl?.setReplayButtonIconResource(resId) ?: throw IllegalStateException("Set resource must call after BVOTTPlayerView setup function.")
    }

    override fun setRewindButtonIconResource(resId: Int) {
        panelControl?.setRewindButtonIconResource(resId) ?: throw IllegalStateException("Set resource must call after BVOTTPlayerView setup function.")
    }

    /**
     * A public method outside the implemented interfaces, forwarded to the panel in the same way.
     */
    fun setBrandIconShowMode(mode: BrandIconShowMode) {
        panelControl?.setBrandIconShowMode(mode) ?: throw IllegalStateException("Set brand icon show mode must call after BVOTTPlayerView setup function.")
    }

    override fun setSeekBarBufferedColor(color: Int) {
        panelControl?.setSeekBarBufferedColor(color) ?: throw IllegalStateException("Set seekbar color must call after BVOTTPlayerView setup function.")
    }

    override fun setSeekBarDurationColor(color: Int) {
        panelControl?.setSeekBarDurationColor(color) ?: throw IllegalStateException("Set seekbar color must call after BVOTTPlayerView setup function.")
    }

    override fun setSeekBarNonLoadColor(color: Int) {
        panelControl?.setSeekBarNonLoadColor(color) ?: throw IllegalStateException("Set seekbar color must call after BVOTTPlayerView setup function.")
    }

    /**
     * Setting-screen icons go to settingView. The setting button icon just below goes to the
     * control panel instead.
     */
    override fun setSettingBackButtonIconResource(resId: Int) {
        settingView?.setSettingBackButtonIconResource(resId) ?: throw IllegalStateException("Set resources after BVOTTPlayerView setup function.")
    }

    /**
     * Goes to panelControl, not to the ImageButton that setup builds for the top menu.
     */
    override fun setSettingButtonIconResource(resId: Int) {
        panelControl?.setSettingButtonIconResource(resId) ?: throw IllegalStateException("Set resource must call after BVOTTPlayerView setup function.")
    }

    override fun setSettingCloseButtonIconResource(resId: Int) {
        settingView?.setSettingCloseButtonIconResource(resId) ?: throw IllegalStateException("Set resources after BVOTTPlayerView setup function.")
    }

    override fun setSettingOptionArrowIconResource(resId: Int) {
        settingView?.setSettingOptionArrowIconResource(resId) ?: throw IllegalStateException("Set resources after BVOTTPlayerView setup function.")
    }

    override fun setSettingOptionItemTextColor(color: Int) {
        settingView?.setSettingOptionItemTextColor(color) ?: throw IllegalStateException("Set text color must call after BVOTTPlayerView setup function.")
    }

    override fun setSettingOptionSelectedIconIconResource(resId: Int) {
        settingView?.setSettingOptionSelectedIconIconResource(resId) ?: throw IllegalStateException("Set resources after BVOTTPlayerView setup function.")
    }

    /**
     * Each setting title can be set as a String or as a resource id, and each form has its own
     * setter.
     */
    override fun setSettingQualityTitle(text: String) {
        settingView?.setSettingQualityTitle(text) ?: throw IllegalStateException("Set translation text must call after BVOTTPlayerView setup function.")
    }

    override fun setSettingQualityTitleResId(resId: Int) {
        settingView?.setSettingQualityTitleResId(resId) ?: throw IllegalStateException("Set translation text must call after BVOTTPlayerView setup function.")
    }

    override fun setSettingSpeedTitle(text: String) {
        settingView?.setSettingSpeedTitle(text) ?: throw IllegalStateException("Set translation text must call after BVOTTPlayerView setup function.")
    }

    override fun setSettingSpeedTitleResId(resId: Int) {
        settingView?.setSettingSpeedTitleResId(resId) ?: throw IllegalStateException("Set translation text must call after BVOTTPlayerView setup function.")
    }

    override fun setSettingTitle(text: String) {
        settingView?.setSettingTitle(text) ?: throw IllegalStateException("Set translation text must call after BVOTTPlayerView setup function.")
    }

    override fun setSettingTitleResId(resId: Int) {
        settingView?.setSettingTitleResId(resId) ?: throw IllegalStateException("Set translation text must call after BVOTTPlayerView setup function.")
    }

    override fun setSettingTitleTextColor(color: Int) {
        settingView?.setSettingTitleTextColor(color) ?: throw IllegalStateException("Set text color must call after BVOTTPlayerView setup function.")
    }

    /**
     * The duration is a whole number of seconds, passed to the panel as given.
     */
    override fun setSkipButtonDuration(durationInSec: Int) {
        panelControl?.setSkipButtonDuration(durationInSec) ?: throw IllegalStateException("Set skip duration must call after BVOTTPlayerView setup function.")
    }

    override fun setThumbnailSeekPositionTextColor(color: Int) {
        panelControl?.setThumbnailSeekPositionTextColor(color) ?: throw IllegalStateException("Set thumbnail seeking position text color must call after BVOTTPlayerView setup function.")
    }

    override fun setTitleTextColor(color: Int) {
        panelControl?.setTitleTextColor(color) ?: throw IllegalStateException("Set title text color must call after BVOTTPlayerView setup function.")
    }

    /**
     * Needs both panelControl and settingView. Both are checked before either is changed, so a
     * call before setup throws without leaving the panel and setting view with different fonts.
     */
    override fun setTypeface(typeface: Typeface) {
        val panel = panelControl ?: throw IllegalStateException("Set typeface must call after BVOTTPlayerView setup function.")
        if (settingView == null) throw IllegalStateException("Set typeface must call after BVOTTPlayerView setup function.")
        panel.setTypeface(typeface)
        // Reached only when settingView was non-null at the check above.
        settingView?.setTypeface(typeface)
    }

    companion object {
        const val DEFAULT_INDEX = 0

        /** Makes the ExoPlayer-backed time bar. */
        private val DefaultTimeBarInflater = object : TimeBarInflater {
            // Used when setup is called without a timeBarInflater. Each inflate call builds a new
            // time bar view.
            override fun inflate(context: Context): ExoTimeBarView = ExoTimeBarView(context)
        }
    }
}
