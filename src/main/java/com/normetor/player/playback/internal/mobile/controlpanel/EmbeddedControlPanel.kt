/*
 * Drives an embedded video control panel: it inflates its layout, records the main views in
 * viewMap by ViewType ordinal, and routes their clicks and progress-bar events to this panel.
 * updatePosition pushes playback numbers into five flows, and initObserver collects them on the
 * view's lifecycle scope to update the live indicator, time labels, progress bar and seek-button
 * enabled state. The thumbnail methods forward scrubbing positions to a ThumbnailViewManager
 * created at the end of the constructor. The other overrides switch which buttons, menus and bars
 * are visible.
 */
package com.normetor.player.playback.internal.mobile.controlpanel

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import com.normetor.player.playback.databinding.ViewEmbeddedControlPanelBinding
import com.normetor.player.playback.internal.common.extension.setVisible
import com.normetor.player.playback.internal.mobile.controlpanel.manager.ThumbnailViewManager
import com.normetor.player.playback.player.common.UniContract.View.ViewType
import com.normetor.player.playback.player.common.data.Content
import com.lanretix.android.smartpass.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filterNotNull

internal class EmbeddedControlPanel : PaaSBaseControlPanel {
    private val binding: ViewEmbeddedControlPanelBinding

    /**
     * Always assigned in the constructor, after binding and viewMap are set up, because the
     * manager is given this panel.
     */
    private val thumbnailViewManager: ThumbnailViewManager?

    private var observerJob: Job? = null

    /**
     * Collectors start only after attach, since the view tree lifecycle owner is not available
     * before the view is in a window.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initObserver()
    }

    /**
     * Hook Observer to flow.
     */
    private fun initObserver() {
        // With no lifecycle owner, nothing is collected and the panel ignores updatePosition
        // emissions. Cancelling the previous job first stops a second attach from leaving two sets
        // of collectors writing to the same views.
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: return
        observerJob?.cancel()
        observerJob = lifecycleOwner.lifecycleScope.launch {
            launch {
                // flowWithLifecycle stops collection below STARTED and starts it again on return;
                // null values are skipped.
                onLiveEdgeFlow.flowWithLifecycle(
                    lifecycle = lifecycleOwner.lifecycle,
                    minActiveState = Lifecycle.State.STARTED
                ).filterNotNull()
                    .collect { isLiveEdge ->
                        Log.d("initObserver", "onLiveEdge: $isLiveEdge")
                        // At the live edge the live icon turns on and the behind-live label is
                        // hidden. Away from it, that label is shown only if the live button itself
                        // is visible.
                        if (isLiveEdge) {
                            binding.controlPanel.liveButton.setImageResource(R.drawable.ic_live_on)
                            binding.controlPanel.livePosition.isGone = true
                        } else {
                            binding.controlPanel.liveButton.setImageResource(R.drawable.ic_live_off)
                            if (binding.controlPanel.liveButton.isVisible) {
                                binding.controlPanel.livePosition.isVisible = true
                            }
                        }
                        // Rewind and fast-forward are hidden while at the live edge and shown
                        // otherwise.
                        binding.controlPanel.rewindButton.setVisible(!isLiveEdge)
                        binding.controlPanel.fastForwardButton.setVisible(!isLiveEdge)
                    }
            }
            launch {
                onContentPositionAndDuration.flowWithLifecycle(
                    lifecycle = lifecycleOwner.lifecycle,
                    minActiveState = Lifecycle.State.STARTED
                ).filterNotNull()
                    .collect { (position, duration) ->
                        Log.d("initObserver", "onContentPositionAndDuration: $position, $duration")
                        // lateinit lets the strings be assigned inside withContext on
                        // Dispatchers.Default and read afterwards back on the lifecycle scope's
                        // dispatcher, where the views are written.
                        lateinit var formattedPosition: String
                        lateinit var formattedDuration: String
                        lateinit var formattedLiveDuration: String
                        withContext(Dispatchers.Default) {
                            formattedPosition = timeFormatHelper.format(milliseconds = position)
                            formattedDuration = timeFormatHelper.format(milliseconds = duration)
                            // This is the time behind the end. For example, position 45000 and
                            // duration 60000 format 15000 ms.
                            formattedLiveDuration = timeFormatHelper.format(milliseconds = duration - position)
                        }
                        binding.controlPanel.apply {
                            progressBar.setPosition(position)
                            mezzaninePosition.text = formattedPosition
                            progressBar.setDuration(duration)
                            // Keeps the thumbnail manager's duration in step with the progress
                            // bar, so scrubber positions map against the same length.
                            thumbnailViewManager?.durationMs = duration
                            mezzanineDuration.text = formattedDuration
                            livePosition.text = formattedLiveDuration
                        }
                    }
            }
            launch {
                onBufferedPosFlow.flowWithLifecycle(
                    lifecycle = lifecycleOwner.lifecycle,
                    minActiveState = Lifecycle.State.STARTED
                ).filterNotNull()
                    .collect {
                        Log.d("initObserver", "onBufferedPos: $it")
                        binding.controlPanel.apply {
                            progressBar.setBufferedPosition(it)
                        }
                    }
            }
            launch {
                onChangeFastForwardFlow.flowWithLifecycle(
                    lifecycle = lifecycleOwner.lifecycle,
                    minActiveState = Lifecycle.State.STARTED
                ).filterNotNull()
                    .collect {
                        Log.d("initObserver", "onChangeFastForward: $it")
                        // The enabled state comes from updatePosition's fast-forward rule; the
                        // view is looked up through viewMap rather than the binding.
                        setViewEnabled(viewMap.get(ViewType.FAST_FORWARD_BUTTON.ordinal), it)
                    }
            }
            launch {
                onChangeRewindFlow.flowWithLifecycle(
                    lifecycle = lifecycleOwner.lifecycle,
                    minActiveState = Lifecycle.State.STARTED
                ).filterNotNull()
                    .collect {
                        Log.d("initObserver", "onChangeRewind: $it")
                        setViewEnabled(viewMap.get(ViewType.REWIND_BUTTON.ordinal), it)
                    }
            }
        }
    }

    constructor(context: Context) : super(context) {
        // Inflating with attachToRoot false and then calling addView adds the inflated view as a
        // child of this panel, and binding is then bound to that same view.
        val view: View = LayoutInflater.from(context).inflate(
            /* resource = */ R.layout.view_embedded_control_panel,
            /* root = */ this,
            /* attachToRoot = */ false
        )
        addView(view)
        binding = ViewEmbeddedControlPanelBinding.bind(view)
        binding.apply {
            // view mapping
            viewMap.run {
                // Keys are ViewType ordinals, so onViewTypeSelected and the enabled-state
                // collectors can find a view from its enum value.
                put(ViewType.CONTROL_PANEL.ordinal, controlPanel.root)
                put(ViewType.TOP_CONTROL_PANEL.ordinal, controlPanel.topControlPanel)
                put(ViewType.MID_CONTROL_PANEL.ordinal, controlPanel.midControlPanel)
                put(ViewType.BOT_CONTROL_PANEL.ordinal, controlPanel.bottomControlPanel)
                put(ViewType.BOT_MENU_REGION.ordinal, controlPanel.bottomMenuRegion)
                put(ViewType.BOTTOM_CONTROLLER_BAR.ordinal, controlPanel.bottomControllerBar)
                put(ViewType.PLAY_BUTTON.ordinal, controlPanel.playButton)
                put(ViewType.PAUSE_BUTTON.ordinal, controlPanel.pauseButton)
                put(ViewType.REPLAY_BUTTON.ordinal, controlPanel.replayButton)
                put(ViewType.LOADING_BAR.ordinal, loadingBar)
                put(ViewType.REWIND_BUTTON.ordinal, controlPanel.rewindButton)
                put(ViewType.FAST_FORWARD_BUTTON.ordinal, controlPanel.fastForwardButton)
                put(ViewType.KKS_CONTROL_PANEL.ordinal, kksControlPanel)
                put(ViewType.LIVE_BUTTON.ordinal, controlPanel.liveButton)
                put(ViewType.PROGRESS_BAR.ordinal, controlPanel.progressBar)
            }
            // on-click listener
            viewMap.run {
                kksControlPanel.setOnClickListener(this@EmbeddedControlPanel)
                controlPanel.root.setOnClickListener(this@EmbeddedControlPanel)
                controlPanel.midControlPanel.setOnClickListener(this@EmbeddedControlPanel)
                controlPanel.playButton.setOnClickListener(this@EmbeddedControlPanel)
                controlPanel.pauseButton.setOnClickListener(this@EmbeddedControlPanel)
                controlPanel.replayButton.setOnClickListener(this@EmbeddedControlPanel)
                controlPanel.rewindButton.setOnClickListener(this@EmbeddedControlPanel)
                controlPanel.fastForwardButton.setOnClickListener(this@EmbeddedControlPanel)
                controlPanel.liveButton.setOnClickListener(this@EmbeddedControlPanel)
                controlPanel.progressBar.addListener(this@EmbeddedControlPanel)
            }
            // casting
            castingView.root.setOnClickListener(this@EmbeddedControlPanel)
        }
        binding.controlPanel.root.apply {
            (this as? ViewGroup)?.run {
                // Turns off motion-event splitting, so a multi-touch gesture is not divided among
                // the panel's child views.
                this.isMotionEventSplittingEnabled = false
            }
        }
        thumbnailViewManager = ThumbnailViewManager(controlPanel = this)
    }

    /**
     * The loading bar and the main button layout are shown one at a time: one is always visible
     * while the other is hidden.
     */
    override fun setPlayingState(isLoading: Boolean) {
        binding.loadingBar.setVisible(isLoading)
        binding.controlPanel.mainButtonLayout.setVisible(!isLoading)
    }

    override fun updatePosition(
        position: Long,
        bufferedPosition: Long,
        duration: Long,
        isLiveEdge: Boolean,
    ) {
        // All five values go out through tryEmit, which does not suspend; the collectors in
        // initObserver turn them into view updates.
        onLiveEdgeFlow.tryEmit(isLiveEdge)
        onContentPositionAndDuration.tryEmit((position to duration))
        onBufferedPosFlow.tryEmit(bufferedPosition)

        // notify fast-forward demand
        onChangeFastForwardFlow.tryEmit(position < (duration - 500))

        // notify rewind demand
        onChangeRewindFlow.tryEmit(position > 0)
    }

    override fun setThumbnail(thumbnail: Bitmap) {
        thumbnailViewManager?.let { manager ->
            manager.setThumbnailBitmap(bitmap = thumbnail)
        }
    }

    /**
     * Moves the thumbnail to the scrubber x for currentPos, sets its time label and shows both the
     * image and the label.
     */
    override fun setThumbnailStart(currentPos: Long) {
        thumbnailViewManager?.also { thumbnailViewManager ->
            thumbnailViewManager.updateThumbnailPosition(x =
            thumbnailViewManager.scrubberBarRight(currentPos))
            thumbnailViewManager.apply {
                thumbnailTime.text =
                    this.controlPanel.timeFormatHelper.format(milliseconds = currentPos)
                thumbnailView.setVisible(true)
                thumbnailTime.setVisible(true)
            }
        }
    }

    /**
     * Unlike setThumbnailStart, this only moves the thumbnail and updates its label, without
     * changing visibility.
     */
    override fun seekTo(position: Long) {
        thumbnailViewManager?.also { thumbnailViewManager ->
            thumbnailViewManager.updateThumbnailPosition(x =
            thumbnailViewManager.scrubberBarRight(position))
            thumbnailViewManager.thumbnailTime.text =
                thumbnailViewManager.controlPanel.timeFormatHelper.format(milliseconds = position)
        }
    }

    /**
     * Clears the bitmap and hides the thumbnail and its label, undoing setThumbnailStart.
     */
    override fun refreshUi() {
        thumbnailViewManager?.also { thumbnailViewManager ->
            thumbnailViewManager.apply {
                thumbnailView.run {
                    setImageBitmap(null)
                    setVisible(false)
                }
                thumbnailTime.setVisible(false)
            }
        }
    }

    override fun bindContent(content: Content) {
        binding.controlPanel.title.text = content.title
        setTagToAdjustVisibility(content = content)
    }

    /**
     * Both the live button and the VOD bottom menu are hidden first, then one is shown: the live
     * button when visible is true, the menu otherwise. Rewind and fast-forward are shown only when
     * visible is false.
     */
    override fun onControlsVisibilityChanged(visible: Boolean) {
        this.layoutTopOptions()
        this.layoutBottomOptions()
        binding.controlPanel.liveButton.isVisible = false
        binding.controlPanel.vodBottomMenu.isVisible = false
        if (visible) {
            binding.controlPanel.liveButton.isVisible = true
        } else {
            binding.controlPanel.vodBottomMenu.isVisible = true
        }
        binding.controlPanel.rewindButton.setVisible(!visible)
        binding.controlPanel.fastForwardButton.setVisible(!visible)
    }

    override fun onControlsStateChanged(hidden: Boolean, forceVisible: Boolean) {
        binding.controlPanel.progressBar.apply {
            // forceVisible overrides hidden. Enabled follows visibility, so the bar takes input
            // only while it is shown.
            val isVisible = !hidden || forceVisible
            this.isVisible = isVisible
            isEnabled = isVisible
        }
    }

    /**
     * Play, pause and replay are all hidden, then the view mapped to viewType is made clickable
     * and visible. For example, PAUSE_BUTTON leaves only pause shown. A type with no entry in
     * viewMap leaves all three hidden.
     */
    override fun onViewTypeSelected(viewType: ViewType) {
        // sync state of play button and pause button
        binding.controlPanel.playButton.setVisible(false)
        binding.controlPanel.pauseButton.setVisible(false)
        binding.controlPanel.replayButton.setVisible(false)
        viewMap.get(viewType.ordinal)?.apply {
            this.isClickable = true
            this.setVisible(true)
        }
    }

    /**
     * Only the progress bar's duration is reset. Position, buffered position and the time labels
     * keep their last values until the next updatePosition emission.
     */
    override fun onPlaybackReset() {
        // unset duration
        binding.controlPanel.progressBar.setDuration(-9223372036854775807L)
    }

}
