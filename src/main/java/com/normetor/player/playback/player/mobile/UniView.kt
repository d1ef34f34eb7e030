/*
 * Inflates the player layout and exposes the player view's subtitle cues as a Flow. Playback calls
 * go to a presenter created at the end of init, and UI calls go to an optional control panel.
 * Until controlPanel is assigned, every method that goes through it does nothing. setUnifiedPlayer
 * swaps players: it stops and detaches the old one and resets the control state manager to a
 * seek-mode state with no player. It then attaches the new one if it is a UniPlayerImpl. Window
 * actions such as keep-screen-on and back are applied to the Activity found by unwrapping the
 * view's context.
 */
package com.normetor.player.playback.player.mobile

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.mediarouter.app.MediaRouteButton
import com.normetor.ottfs.player.data.BVCue
import com.normetor.ottfs.player.listener.BVCueListener
import com.normetor.ottfs.player.ui.BVPlayerView
import com.normetor.player.playback.databinding.ViewBvPlayerServiceBinding
import com.normetor.player.playback.internal.common.extension.setViewVisible
import com.normetor.player.playback.internal.common.extension.setViewVisibleWithAlpha
import com.normetor.player.playback.internal.common.util.InjectorUtil
import com.normetor.player.playback.internal.mobile.controlpanel.PaaSBaseControlPanel
import com.normetor.player.playback.internal.mobile.controlstate.view.SeekModeControlState
import com.normetor.player.playback.internal.mobile.service.UniPresenterImpl
import com.normetor.player.playback.player.common.UniContract
import com.normetor.player.playback.player.common.UniPlayer
import com.normetor.player.playback.player.common.callback.DialogEventListener
import com.normetor.player.playback.player.common.callback.PlayerAttachListener
import com.normetor.player.playback.player.common.callback.UserInterfaceButtonEventListener
import com.normetor.player.playback.player.common.data.CueItem
import com.normetor.player.playback.player.common.event.PaaSHandleDialogEvent
import com.normetor.player.playback.player.common.handler.DefaultPictureInPictureHandler
import com.normetor.player.playback.player.common.service.UniPlayerImpl
import com.bumptech.glide.Glide
import com.lanretix.android.smartpass.R
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** Class representing the unified view of the player UI */
class UniView(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs), UniContract.View {

    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Read from the first attribute of the UniView styleable; stays false when the view is built
     * without attributes.
     */
    private var styledFlag = false

    /**
     * Assigned as the final step of init, after binding and cueList exist, and handed this view on
     * creation.
     */
    internal lateinit var presenter: UniPresenterImpl

    var controlPanel: PaaSBaseControlPanel? = null

    var playerAttachListener: PlayerAttachListener? = null

    val binding: ViewBvPlayerServiceBinding

    /**
     * Cold flow: each collection installs a fresh cue listener through setCueListener, and ending
     * any collection sets the listener back to null.
     */
    val cueList: Flow<List<CueItem>>

    init {
        val view = View.inflate(context, R.layout.view_bv_player_service, this)
        binding = ViewBvPlayerServiceBinding.bind(view)
        binding.bvPlayerView.showDefaultBuffering = false
        binding.bvPlayerView.setSubtitleStyle(BVPlayerView.SubtitleStyle.TEXT_WITH_TRANSPARENT_BACKGROUND)

        cueList = callbackFlow {
            binding.bvPlayerView.setCueListener(object : BVCueListener {
                override fun onCue(list: MutableList<BVCue>) {
                    // trySend does not suspend and its result is ignored, so a cue list that
                    // cannot be accepted by the channel is dropped.
                    trySend(list.map {
                        // Map the player's cue alignment to the PaaS cue alignment
                        val alignment = when (it.textAlignment) {
                            BVCue.BVTextAlignment.TextNormal -> CueItem.TextAlignment.Normal
                            BVCue.BVTextAlignment.TextOpposite -> CueItem.TextAlignment.Opposite
                            BVCue.BVTextAlignment.TextCenter -> CueItem.TextAlignment.Center
                            else -> null
                        }
                        // Fields pass through in this positional order; an alignment outside the
                        // three mapped values arrives in CueItem as null.
                        CueItem(
                            it.text,
                            alignment,
                            it.bitmap, it.line, it.lineType, it.lineAnchor, it.position, it.positionAnchor,
                            it.size, it.bitmapHeight, it.windowColorSet, it.windowColor,
                            it.textSizeType, it.textSize, it.verticalType
                        )
                    })
                }
            })
            // Keeps the producer alive until the collector cancels, then detaches the listener so
            // the player view stops calling into a closed channel.
            awaitClose {
                binding.bvPlayerView.setCueListener(null)
            }
        }

        // A null attrs skips styling entirely, leaving styledFlag at false.
        attrs?.let {
            val attributes = context.theme.obtainStyledAttributes(
                it,
                com.normetor.player.playback.R.styleable.UniView,
                0,
                0
            )
            // Index 0 is the first attribute listed in the UniView styleable.
            styledFlag = attributes.getBoolean(0, false)
            // The TypedArray is recycled right after the single read, so no later access to it is
            // allowed.
            attributes.recycle()
        }
        // The presenter drives this view for the player set with setUnifiedPlayer.
        presenter = InjectorUtil.createPresenter(this)
    }

    /** To enable or disable all views on top/bottom menu, except chromecast button */
    fun setAuxiliaryViewsVisible(visible: Boolean) {
        controlPanel?.run {
            topOptions.forEach { view ->
                if (view !is MediaRouteButton) {
                    PaaSBaseControlPanel.setViewEnabled(view, visible)
                }
            }
            bottomOptions.forEach { view ->
                if (view !is MediaRouteButton) {
                    PaaSBaseControlPanel.setViewEnabled(view, visible)
                }
            }
        }
    }

    /**
     * To handle the desired action from the input dialog event.
     */
    fun handleDialogEvent(event: PaaSHandleDialogEvent) {
        presenter.handleDialogEvent(event)
    }

    /** Calls onBackPressed() of the hosting Activity. */
    fun goBack() {
        getActivity()?.onBackPressed()
    }

    /**
     * To show or hide the control panel.
     */
    fun setControlPanelVisible(visible: Boolean) {
        controlPanel?.let { panel ->
            if (!panel.enabled) return
            panel.getViewByType(UniContract.View.ViewType.CONTROL_PANEL)?.let { view ->
                setViewVisibleWithAlpha(view, visible)
            }
        }
    }

    /**
     * To set the playing state of control panel.
     */
    fun setControlPanelActive(isPlaying: Boolean) {
        controlPanel?.setPlayingState(isPlaying)
    }

    /**
     * To show/hide particular view component.
     */
    fun setViewVisibility(viewType: UniContract.View.ViewType, visible: Boolean) {
        when (viewType) {
            UniContract.View.ViewType.BACK_BUTTON -> {
                // The map is looked up by viewType.ordinal, so its keys must follow the
                // declaration order of ViewType.
                controlPanel?.viewMap?.get(viewType.ordinal)?.let {
                    // Clickability follows visibility so a faded-out view cannot still receive
                    // taps.
                    it.isClickable = visible
                    setViewVisibleWithAlpha(it, visible)
                }
            }

            UniContract.View.ViewType.TOP_CONTROL_PANEL,
            UniContract.View.ViewType.MID_CONTROL_PANEL,
            UniContract.View.ViewType.BOT_CONTROL_PANEL -> {
                // The three panel containers toggle visibility without the alpha helper and keep
                // their clickability unchanged.
                controlPanel?.viewMap?.get(viewType.ordinal)?.let {
                    setViewVisible(it, visible)
                }
            }

            else -> {
                controlPanel?.viewMap?.get(viewType.ordinal)?.let {
                    it.isClickable = visible
                    setViewVisibleWithAlpha(it, visible)
                }
            }
        }
    }

    /**
     * To set current [position] and [duration] on control panel.
     */
    fun updateProgress(position: Long, buffered: Long, duration: Long, isNearLive: Boolean) {
        // The panel takes duration before buffered, so the middle two arguments are swapped on the
        // way through.
        controlPanel?.updatePosition(position, duration, buffered, isNearLive)
    }

    /**
     * Returns the current volume of the attached player, or 0 if there is none.
     */
    fun getCurrentVolume(): Float {
        // Any missing link in the chain, such as no player attached, yields 0f.
        return presenter.player?.playerModel?.player?.volume ?: 0f
    }

    /**
     * To set the preview [time] on control panel.
     */
    fun previewSeek(time: Long) {
        controlPanel?.seekTo(time)
    }
    
    internal fun setDialogEventListener(listener: DialogEventListener) {
        // The listener is set on both the presenter and its player callback, so both paths reach
        // the same listener.
        presenter.dialogListener = listener
        presenter.playerCallback.dialogListener = listener
    }

    override fun setKeepScreenOnMode(turnOn: Boolean) {
        // Does nothing when no Activity is found in the context chain or the Activity is
        // finishing.
        val activity = getActivity() ?: return
        if (activity.isFinishing) return
        if (turnOn) {
            activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
    }

    fun setPictureInPictureHandler(handler: DefaultPictureInPictureHandler) {
        // Intentionally does nothing
    }

    fun setPoster(url: String?) {
        if (url != null) {
            // Load errors are swallowed, and the poster view is still made visible even if loading
            // failed.
            try {
                Glide.with(context)
                    .load(url)
                    .into(binding.posterView)
            } catch (ignored: Exception) {
            }
            binding.posterView.isVisible = true
        } else {
            // With no URL, the control panel container is shown. Any Glide request on the poster
            // is cleared and the poster is hidden.
            setViewVisible(binding.controlPanelContainer, true)
            Glide.with(context).run {
                clear(binding.posterView)
                binding.posterView.isVisible = false
            }
        }
    }

    fun setSurfaceSecure(isSecure: Boolean) {
        binding.bvPlayerView.setSurfaceViewSecure(isSecure)
    }

    override fun setThumbnailStart(currentPos: Long) {
        controlPanel?.setThumbnailStart(currentPos)
    }

    fun setUnifiedPlayer(player: UniPlayer?) {
        // A null player or one of another type only triggers the detach steps below, leaving no
        // player attached.
        val paasPlayerImpl = player as? UniPlayerImpl
        // The old player's model callback is detached before stopPlayback and cancelPreCache run
        // on it.
        presenter.player?.run {
            // Detach model callback
            modelCallback = null
            stopPlayback()
            playerModel.player.cancelPreCache()
        }
        val playerCallback = presenter.playerCallback
        val controlStateManager = presenter.controlStateManager

        // Set control state to uninited state to reset all view components
        val autoHidecontroler = controlStateManager.autoHideController
        // The reset also runs when the same instance is passed again; that instance is then
        // stopped and attached afresh.
        controlStateManager.controlState = SeekModeControlState(
            controlStateManager.view, null, autoHidecontroler
        )
        controlStateManager.player = null
        // Remove player instance
        presenter.player = null

        // Attach to presenter
        paasPlayerImpl?.run {
            // Attach order is callback, then a control state bound to this player, then the
            // manager's and presenter's player references, then the tracking event.
            modelCallback = playerCallback
            controlStateManager.controlState = SeekModeControlState(
                controlStateManager.view, this, autoHidecontroler
            )
            controlStateManager.player = this
            presenter.player = this
            // Logged with an empty parameter map each time a UniPlayerImpl is attached.
            logger.tracker.logEvent("playback_began_player_loading", mapOf())
        }
    }

    fun setUserInterfaceButtonEventListener(listener: UserInterfaceButtonEventListener) {
        presenter.buttonEventListener = listener
    }

    /**
     * Sets up the bottom menu with the given views.
     */
    fun setupBottomMenuItems(newItems: List<View>) {
        controlPanel?.setupBottomOptionsMenu(newItems)
    }

    /**
     * Sets up the top menu with the given views.
     */
    fun setupTopMenuItems(newItems: List<View>) {
        controlPanel?.setupTopOptionsMenu(newItems)
    }

    /**
     * Walks the baseContext chain until an Activity appears. A view built on a ContextThemeWrapper
     * around an Activity needs one unwrap step. A chain ending in a non-wrapper context returns
     * null.
     */
    private fun getActivity(): Activity? {
        var context = context
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }
}
