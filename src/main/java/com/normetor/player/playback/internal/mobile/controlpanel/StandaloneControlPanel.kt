/*
 * Builds the standalone player control panel, registers its child views in the shared viewMap by
 * ViewType ordinal, and routes every click and progress-bar callback to the panel itself. Playback
 * updates enter through updatePosition, which only writes to five flows. Coroutines started in
 * onAttachedToWindow collect those flows and apply them to the views on the lifecycle owner's
 * scope. Detaching cancels those collectors and attaching starts them again, so at most one set
 * runs per panel. Thumbnail preview while scrubbing is handled by a ThumbnailViewManager through
 * setThumbnailStart, seekTo and refreshUi.
 */
package com.normetor.player.playback.internal.mobile.controlpanel

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.normetor.player.playback.databinding.ViewStandaloneControlPanelBinding
import com.normetor.player.playback.internal.common.extension.setVisible
import com.normetor.player.playback.internal.mobile.controlpanel.manager.ThumbnailViewManager
import com.normetor.player.playback.player.common.UniContract
import com.normetor.player.playback.player.common.data.Content
import com.lanretix.android.smartpass.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filterNotNull

/**
 * Needs a window with a view-tree LifecycleOwner before any flow value reaches the views; until it
 * is attached, only the direct setters such as bindContent and setPlayingState change the UI.
 */
class StandaloneControlPanel(context: Context) : PaaSBaseControlPanel(context) {

    private val binding: ViewStandaloneControlPanelBinding = ViewStandaloneControlPanelBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Created at the end of init, after viewMap is filled and the listeners are set, because it is
     * built from this panel.
     */
    private val thumbnailViewManager: ThumbnailViewManager
    /**
     * Parent coroutine of all flow collectors; cancelling it stops every collector at once.
     */
    private var observerJob: Job? = null

    /**
     * The back button starts visible for this panel; other views keep the visibility set in the
     * layout.
     */
    init {
        binding.controlPanel.backButton.visibility = VISIBLE
        // collect views in viewMap
        viewMap.put(UniContract.View.ViewType.CONTROL_PANEL.ordinal, binding.controlPanel.root)
        viewMap.put(UniContract.View.ViewType.TOP_CONTROL_PANEL.ordinal, binding.controlPanel.topControlPanel)
        viewMap.put(UniContract.View.ViewType.MID_CONTROL_PANEL.ordinal, binding.controlPanel.midControlPanel)
        viewMap.put(UniContract.View.ViewType.BOT_CONTROL_PANEL.ordinal, binding.controlPanel.bottomControlPanel)
        viewMap.put(UniContract.View.ViewType.BOT_MENU_REGION.ordinal, binding.controlPanel.bottomMenuRegion)
        viewMap.put(UniContract.View.ViewType.BOTTOM_CONTROLLER_BAR.ordinal, binding.controlPanel.bottomControllerBar)
        viewMap.put(UniContract.View.ViewType.PLAY_BUTTON.ordinal, binding.controlPanel.playButton)
        viewMap.put(UniContract.View.ViewType.PAUSE_BUTTON.ordinal, binding.controlPanel.pauseButton)
        viewMap.put(UniContract.View.ViewType.REPLAY_BUTTON.ordinal, binding.controlPanel.replayButton)
        viewMap.put(UniContract.View.ViewType.LOADING_BAR.ordinal, binding.loadingBar)
        viewMap.put(UniContract.View.ViewType.REWIND_BUTTON.ordinal, binding.controlPanel.rewindButton)
        viewMap.put(UniContract.View.ViewType.FAST_FORWARD_BUTTON.ordinal, binding.controlPanel.fastForwardButton)
        viewMap.put(UniContract.View.ViewType.BACK_BUTTON.ordinal, binding.controlPanel.backButton)
        viewMap.put(UniContract.View.ViewType.KKS_CONTROL_PANEL.ordinal, binding.kksControlPanel)
        viewMap.put(UniContract.View.ViewType.LIVE_BUTTON.ordinal, binding.controlPanel.liveButton)
        viewMap.put(UniContract.View.ViewType.PROGRESS_BAR.ordinal, binding.controlPanel.progressBar)
        viewMap.put(UniContract.View.ViewType.CAST_BACK_BUTTON.ordinal, binding.castingView.castBackButton)

        // Set buttons click listeners
        binding.kksControlPanel.setOnClickListener(this)
        binding.controlPanel.root.setOnClickListener(this)
        binding.controlPanel.midControlPanel.setOnClickListener(this)
        binding.controlPanel.playButton.setOnClickListener(this)
        binding.controlPanel.pauseButton.setOnClickListener(this)
        binding.controlPanel.replayButton.setOnClickListener(this)
        binding.controlPanel.rewindButton.setOnClickListener(this)
        binding.controlPanel.fastForwardButton.setOnClickListener(this)
        binding.controlPanel.liveButton.setOnClickListener(this)
        binding.controlPanel.progressBar.addListener(this)
        binding.controlPanel.backButton.setOnClickListener(this)
        binding.castingView.root.setOnClickListener(this)
        binding.castingView.castBackButton.setOnClickListener(this)

        // With splitting off, only one child of the control panel gets a touch stream at a time,
        // so two fingers cannot press two buttons together.
        getViewByType(UniContract.View.ViewType.CONTROL_PANEL).let {
            if (it is ViewGroup) {
                it.isMotionEventSplittingEnabled = false
            }
        }

        thumbnailViewManager = ThumbnailViewManager(this)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Without a LifecycleOwner in the view tree no collectors start, and position, buffer and
        // live-edge updates never reach the views.
        val owner = findViewTreeLifecycleOwner() ?: return
        initObserver(owner)
    }

    override fun onDetachedFromWindow() {
        // Cancelled before super so no collector touches views after the panel leaves the window.
        observerJob?.cancel()
        observerJob = null
        super.onDetachedFromWindow()
    }

    private fun initObserver(owner: LifecycleOwner) {
        // Cancels any earlier job so that attaching again does not leave two collectors per flow.
        observerJob?.cancel()
        // lifecycleScope runs on the main thread, so the collectors below may touch views
        // directly.
        observerJob = owner.lifecycleScope.launch {

            observeOnLiveEdgeFlow(owner)

            observeContentPositionAndDuration(owner)

            observeBufferedPosFlow(owner)

            observeChangeFastForwardFlow(owner)

            observeChangeRewindFlow(owner)
        }
    }

    /**
     * Collection pauses below STARTED and starts again on return, and null values are dropped.
     */
    private fun CoroutineScope.observeOnLiveEdgeFlow(owner: LifecycleOwner) {
        launch {
            onLiveEdgeFlow
                .flowWithLifecycle(owner.lifecycle,Lifecycle.State.STARTED)
                .filterNotNull()
                .collect { it ->
                    Log.d("initObserver", "onLiveEdge: $it")
                    when (it) {
                        true -> {
                            binding.controlPanel.liveButton.setImageResource(R.drawable.ic_live_on)
                            binding.controlPanel.livePosition.visibility = GONE
                        }
                        false -> {
                            binding.controlPanel.liveButton.setImageResource(R.drawable.ic_live_off)
                            // livePosition is shown only while the live button is visible, which
                            // onControlsVisibilityChanged allows only in live mode.
                            if (binding.controlPanel.liveButton.visibility == VISIBLE) {
                                binding.controlPanel.livePosition.visibility = VISIBLE
                            }
                        }
                    }
                    // Seeking buttons are hidden at the live edge and shown when playback falls
                    // behind it.
                    binding.controlPanel.rewindButton.setVisible(!it)
                    binding.controlPanel.fastForwardButton.setVisible(!it)
                }
        }
    }

    /**
     * Collects with the default minimum state of flowWithLifecycle, so it also stops below
     * STARTED.
     */
    private fun CoroutineScope.observeContentPositionAndDuration(owner: LifecycleOwner) {
        launch {
            onContentPositionAndDuration
                .flowWithLifecycle(owner.lifecycle)
                .filterNotNull()
                .collect {
                    Log.d("initObserver", "onContentPositionAndDuration: ${it.first}, ${it.second}")
                    val mainPosition = it.first
                    val mainDuration = it.second
                    // 計算當前時間、總時間、倒數時間(於背景執行緒執行 string format)
                    var timePosition: String? = null
                    var timeDuration: String? = null
                    var liveDuration: String? = null
                    // Formatting runs off the main thread, and the view updates after this block
                    // run back on the main thread. For position 30000 and duration 90000, the
                    // countdown formats 60000.
                    withContext(Dispatchers.Default) {
                        timePosition = timeFormatHelper.format(mainPosition)
                        timeDuration = timeFormatHelper.format(mainDuration)
                        liveDuration = timeFormatHelper.format(mainDuration - mainPosition)
                    }
                    // Position is set before duration on the progress bar, and the thumbnail
                    // manager receives the same duration for its scrubber calculations.
                    binding.controlPanel.progressBar.setPosition(mainPosition)
                    binding.controlPanel.mezzaninePosition.text = timePosition
                    binding.controlPanel.progressBar.setDuration(mainDuration)
                    thumbnailViewManager?.durationMs = mainDuration
                    binding.controlPanel.mezzanineDuration.text = timeDuration
                    binding.controlPanel.livePosition.text = liveDuration
                }
        }
    }

    private fun CoroutineScope.observeBufferedPosFlow(owner: LifecycleOwner) {
        launch {
            onBufferedPosFlow.flowWithLifecycle(owner.lifecycle)
                .filterNotNull()
                .collect {
                    Log.d("initObserver", "onBufferedPos: $it")
                    binding.controlPanel.progressBar.setBufferedPosition(it)
                }
        }
    }

    private fun CoroutineScope.observeChangeFastForwardFlow(owner: LifecycleOwner) {
        launch {
            onChangeFastForwardFlow
                .flowWithLifecycle(owner.lifecycle)
                .filterNotNull()
                .collect {
                    Log.d("initObserver", "onChangeFastForward: $it")
                    // Looks the button up through viewMap, so it does nothing if that ViewType has
                    // no entry.
                    val btn = viewMap[UniContract.View.ViewType.FAST_FORWARD_BUTTON.ordinal]
                    btn?.let { view -> setViewEnabled(view, it) }
                }
        }
    }

    private fun CoroutineScope.observeChangeRewindFlow(owner: LifecycleOwner) {
        launch {
            onChangeRewindFlow
                .flowWithLifecycle(owner.lifecycle)
                .filterNotNull()
                .collect {
                    Log.d("initObserver", "onChangeRewind: $it")
                    val btn = viewMap[UniContract.View.ViewType.REWIND_BUTTON.ordinal]
                    btn?.let { view -> setViewEnabled(view, it) }
                }
        }
    }

    /**
     * Only publishes values; the collectors started in initObserver apply them, so calls made
     * while detached or below STARTED show on screen only after collection starts again.
     */
    override fun updatePosition(position: Long, duration: Long, bufferedPosition: Long, isOnLiveEdge: Boolean) {
        onLiveEdgeFlow.value = isOnLiveEdge
        onContentPositionAndDuration.value = Pair(position, duration)
        onBufferedPosFlow.value = bufferedPosition
        // Fast forward stays enabled only while more than 500 remain before the end. With duration
        // 10000, position 9400 enables it and 9600 disables it.
        onChangeFastForwardFlow.value = position < (duration - 500)
        // Rewind is disabled only at position 0 or below.
        onChangeRewindFlow.value = position > 0
    }

    override fun setThumbnail(bitmap: Bitmap) {
        thumbnailViewManager?.setThumbnailBitmap(bitmap)
    }

    /**
     * Moves the thumbnail to the x value scrubberBarRight gives for the position, labels it with
     * the formatted time and makes both the image and the label visible.
     */
    override fun setThumbnailStart(currentPos: Long) {
        thumbnailViewManager?.apply {
            updateThumbnailPosition(scrubberBarRight(currentPos))
            val timeStr = controlPanel.timeFormatHelper.format(currentPos)
            thumbnailTime.text = timeStr
            thumbnailView.setVisible(true)
            thumbnailTime.setVisible(true)
        }
    }

    /**
     * Clears the bitmap as well as hiding the views, so a stale frame is not shown on the next
     * scrub.
     */
    override fun refreshUi() {
        thumbnailViewManager?.apply {
            thumbnailView.setImageBitmap(null)
            thumbnailView.setVisible(false)
            thumbnailTime.setVisible(false)
        }
    }

    /**
     * Same repositioning and time text as setThumbnailStart without changing visibility, so it
     * only shows while the thumbnail is already visible.
     */
    override fun seekTo(position: Long) {
        thumbnailViewManager?.apply {
            updateThumbnailPosition(scrubberBarRight(position))
            val timeStr = controlPanel.timeFormatHelper.format(position)
            thumbnailTime.text = timeStr
        }
    }

    /**
     * Both bottom options are hidden first, then exactly one is shown: the live button in live
     * mode, the VOD bottom menu otherwise.
     */
    override fun onControlsVisibilityChanged(isOnLiveMode: Boolean) {
        layoutTopOptions()
        layoutBottomOptions()

        binding.controlPanel.liveButton.visibility = GONE
        binding.controlPanel.vodBottomMenu.visibility = GONE
        if (isOnLiveMode) {
            binding.controlPanel.liveButton.visibility = VISIBLE
        } else {
            binding.controlPanel.vodBottomMenu.visibility = VISIBLE
        }

        binding.controlPanel.rewindButton.setVisible(!isOnLiveMode)
        binding.controlPanel.fastForwardButton.setVisible(!isOnLiveMode)
    }

    /**
     * Play, pause and replay are all hidden first, so at most one of them stays visible. Selecting
     * PAUSE_BUTTON, for example, leaves only pause showing.
     */
    override fun onViewTypeSelected(viewType: UniContract.View.ViewType) {
        binding.controlPanel.playButton.setVisible(false)
        binding.controlPanel.pauseButton.setVisible(false)
        binding.controlPanel.replayButton.setVisible(false)

        // A ViewType with no viewMap entry only hides the three buttons; the selected view is also
        // made clickable.
        viewMap[viewType.ordinal]?.apply {
            this.isClickable = true
            setVisible(true)
        }
    }

    override fun bindContent(content: Content) {
        binding.controlPanel.title.text = content.title
        setTagToAdjustVisibility(content)
    }

    /**
     * The progress bar is visible and enabled when controls are hidden or keepControlVisibility is
     * true. It is gone and disabled only when controls are visible and keepControlVisibility is
     * false.
     */
    override fun onControlsStateChanged(isControlVisible: Boolean, keepControlVisibility: Boolean) {
        binding.controlPanel.progressBar.visibility =
            if (!isControlVisible or keepControlVisibility) VISIBLE else GONE
        binding.controlPanel.progressBar.isEnabled = !isControlVisible or keepControlVisibility
    }

    /**
     * true shows the loading bar and hides the main button group, while false does the reverse.
     */
    override fun setPlayingState(isPlaying: Boolean) {
        binding.loadingBar.setVisible(isPlaying)
        binding.controlPanel.mainButtonLayout.setVisible(!isPlaying)
    }

    override fun onPlaybackReset() {
        // unset time value (Long.MIN_VALUE + 1)
        binding.controlPanel.progressBar.setDuration(-9223372036854775807L)
    }

    companion object {
        const val defaultIndex = 0
    }
}
