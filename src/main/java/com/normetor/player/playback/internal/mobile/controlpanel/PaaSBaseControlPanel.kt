/*
 * A base Android control panel for a player that forwards clicks and time bar scrub events to a
 * presenter. It also lays out the top and bottom rows of option buttons from right to left with
 * ConstraintSet. Subclasses fill viewMap, keyed by ViewType ordinal, and implement the abstract
 * rendering hooks, while playback state is published through MutableStateFlows that hold null
 * until a value arrives. setPresenter must run before any click or scrub. Option views are
 * installed by the setup methods and then placed by the layout methods, which read the
 * "show"/"hide" tags written by setTagToAdjustVisibility.
 */
package com.normetor.player.playback.internal.mobile.controlpanel

import android.content.Context
import android.graphics.Bitmap
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.normetor.player.playback.internal.common.util.TimeFormatHelper
import com.normetor.player.playback.player.common.UniContract
import com.normetor.player.playback.player.common.data.Content
import com.google.android.exoplayer2.ui.TimeBar
import com.lanretix.android.smartpass.R
import kotlinx.coroutines.flow.MutableStateFlow

abstract class PaaSBaseControlPanel(context: Context) : FrameLayout(context), View.OnClickListener, TimeBar.OnScrubListener {

    // Properties
    internal val enabled = true
    /**
     * Being lateinit, this throws UninitializedPropertyAccessException if a click or scrub arrives
     * before setPresenter has run.
     */
    internal lateinit var presenter: UniContract.Presenter
    
    /**
     * Each flow starts at null, which means nothing has been published yet, so collectors have to
     * handle null.
     */
    val onLiveEdgeFlow = MutableStateFlow<Boolean?>(null)
    /**
     * onScrubStart reads the first element of the pair as the played position.
     */
    val onContentPositionAndDuration = MutableStateFlow<Pair<Long, Long>?>(null)
    val onBufferedPosFlow = MutableStateFlow<Long?>(null)
    val onChangeFastForwardFlow = MutableStateFlow<Boolean?>(null)
    val onChangeRewindFlow = MutableStateFlow<Boolean?>(null)

    // View Management
    internal var viewMap: SparseArray<View> = SparseArray()
    /**
     * These lists remember the option views installed now, so the next setup call can detach them
     * from their container.
     */
    internal var topOptions = listOf<View>()
    internal var bottomOptions = listOf<View>()

    internal val timeFormatHelper = TimeFormatHelper

    /** The played position when the scrub began; a canceled scrub goes back to it. */
    private var positionBeforeScrub: Long? = null

    // --- Abstract Methods (Implemented by Subclasses) ---
    abstract fun updatePosition(position: Long, duration: Long, bufferedPosition: Long, isLive: Boolean)
    abstract fun onViewTypeSelected(type: UniContract.View.ViewType)
    abstract fun setThumbnail(thumbnail: Bitmap)
    abstract fun seekTo(position: Long)
    abstract fun setPlayingState(isPlaying: Boolean)
    abstract fun setThumbnailStart(currentPos: Long)
    abstract fun refreshUi()
    abstract fun bindContent(content: Content)
    abstract fun onPlaybackReset()

    // --- Open/Overridable Hooks ---
    open fun onControlsVisibilityChanged(visible: Boolean) {}
    open fun onControlsStateChanged(isVisible: Boolean, isEnabled: Boolean) {}

    // --- Common Logic ---

    fun setPresenter(presenter: UniContract.Presenter) {
        this.presenter = presenter
    }

    /**
     * The map is keyed by enum ordinal, so this returns null for any type a subclass has not
     * registered.
     */
    fun getViewByType(type: UniContract.View.ViewType): View? {
        return viewMap[type.ordinal]
    }

    /**
     * Removing the previous items first lets callers pass some of the same views again without
     * addView failing on a view that already has a parent. If the container is missing or is not a
     * ViewGroup, nothing is attached, but topOptions is still replaced.
     */
    fun setupTopOptionsMenu(newItems: List<View>) {
        val container = getViewByType(UniContract.View.ViewType.TOP_CONTROL_PANEL) as? ViewGroup
        container?.let { vg ->
            topOptions.forEach { vg.removeView(it) }
            newItems.forEach { 
                it.visibility = View.INVISIBLE // Set to invisible initially
                vg.addView(it) 
            }
        }
        topOptions = newItems
    }

    /**
     * Works like setupTopOptionsMenu but targets the BOT_MENU_REGION container and the
     * bottomOptions list.
     */
    fun setupBottomOptionsMenu(newItems: List<View>) {
        val container = getViewByType(UniContract.View.ViewType.BOT_MENU_REGION) as? ViewGroup
        container?.let { vg ->
            bottomOptions.forEach { vg.removeView(it) }
            newItems.forEach { 
                it.visibility = View.INVISIBLE // Set to invisible initially
                vg.addView(it) 
            }
        }
        bottomOptions = newItems
    }

    /**
     * Every ViewType is checked for the one mapped to the clicked view. If two types map to the
     * same view, the first in enum order wins. A view that was never registered yields null, and
     * the null is still passed to the presenter.
     */
    final override fun onClick(view: View) {
        // Delegate the type of the clicked view to the presenter
        val type = UniContract.View.ViewType.entries.find { getViewByType(it) == view }
        presenter.onViewTypeChanged(type)
    }

    final override fun onScrubStart(timeBar: TimeBar, position: Long) {
        // The published position is saved before the presenter starts moving it, so that a
        // canceled scrub can restore it.
        positionBeforeScrub = onContentPositionAndDuration.value?.first
        presenter.onScrubStart(position)
    }

    final override fun onScrubMove(timeBar: TimeBar, position: Long) {
        presenter.onScrubMove(position)
    }

    /**
     * If no position had been published when the scrub began, a canceled scrub falls back to the
     * time bar's own position.
     */
    final override fun onScrubStop(timeBar: TimeBar, position: Long, canceled: Boolean) {
        // A canceled scrub still ends seek mode, but at the position played before it.
        presenter.onSeek(if (canceled) positionBeforeScrub ?: position else position)
    }

    /**
     * Tags the info and share buttons with "show" or "hide" based on content availability.
     */
    fun setTagToAdjustVisibility(content: Content) {
        // Both buttons are looked up inside the top panel, and a missing panel or button is
        // skipped. The tags do nothing until layoutTopOptions reads them.
        val type = UniContract.View.ViewType.TOP_CONTROL_PANEL
        
        getViewByType(type)?.findViewById<ImageButton>(R.id.info_button)?.let { btn ->
            btn.tag = if (content.description.isNullOrEmpty()) "hide" else "show"
        }
        
        getViewByType(type)?.findViewById<ImageButton>(R.id.share_button)?.let { btn ->
            btn.tag = if (content.sharedUrl.isNullOrEmpty()) "hide" else "show"
        }
    }

    protected fun layoutTopOptions() {
        // The top panel has to be a ConstraintLayout that contains title_container.
        val rootControlPanel = getViewByType(UniContract.View.ViewType.TOP_CONTROL_PANEL) as ConstraintLayout
        val titleContainer = rootControlPanel.findViewById<ConstraintLayout>(R.id.title_container)!!
        val items = topOptions
        val parentId = rootControlPanel.id
        val marginRegular = resources.getDimensionPixelOffset(R.dimen.btn_margin_end)
        val marginLast = resources.getDimensionPixelOffset(R.dimen.btn_margin_end_last)
        val size = resources.getDimensionPixelSize(R.dimen.btn_size)
        val constraintSet = ConstraintSet()
        constraintSet.clone(rootControlPanel)
        
        var prevViewId = 0
        // Reversing the list builds the chain from the rightmost option leftward, with the title
        // last. For example, items [A, B] chain as B, then A, then the title: B's end goes to the
        // parent's end, A's end goes to B's start, and the title's end goes to A's start.
        val ids = items.reversed().plus(titleContainer) // Title is last 

        ids.forEach { view ->
            val anchorId = if (view == titleContainer) rootControlPanel.id else parentId
            constraintSet.connect(view.id, ConstraintSet.TOP, anchorId, ConstraintSet.TOP)
            constraintSet.connect(view.id, ConstraintSet.BOTTOM, anchorId, ConstraintSet.BOTTOM)
            // ConstraintSet.PARENT_ID is 0, so the first view pins its end to the parent's end and
            // each later view pins its end to the previous view's start.
            val end = if (prevViewId == 0) ConstraintSet.END else ConstraintSet.START
            constraintSet.connect(view.id, ConstraintSet.END, prevViewId, end)
            prevViewId = view.id
        }
        constraintSet.applyTo(rootControlPanel)

        // This finds the rightmost option that is not hidden, and that option gets marginLast. For
        // [A, B, C] with C tagged "hide", the index ends at 1. If every item is hidden, the loop
        // stops at 0. An empty list leaves -1, so no item gets marginLast.
        var lastVisibleIndex = items.size - 1
        if (items.isNotEmpty()) {
            var v = items[lastVisibleIndex]
            while (v.tag == "hide" && lastVisibleIndex > 0) {
                v = items[--lastVisibleIndex]
            }
        }

        // Tagged "hide" means GONE and anything else means VISIBLE. A view whose params are not
        // MarginLayoutParams keeps its size and the INVISIBLE state it got during setup.
        items.forEachIndexed { index, view ->
            val layoutParams = view.layoutParams as? ViewGroup.MarginLayoutParams
            layoutParams?.apply {
                marginEnd = if (index == lastVisibleIndex) marginLast else marginRegular
                height = size
                width = size
                view.layoutParams = this
                if (view.tag == "hide") {
                    view.visibility = GONE
                } else {
                    view.visibility = VISIBLE
                }
            }
        }
    }

    protected fun layoutBottomOptions() {
        val rootControlPanel = getViewByType(UniContract.View.ViewType.BOT_MENU_REGION) as ConstraintLayout
        val durationView = rootControlPanel.findViewById<TextView>(R.id.mezzanine_duration)
        val items = bottomOptions
        val marginRegular = resources.getDimensionPixelOffset(R.dimen.btn_margin_end)
        val marginLast = resources.getDimensionPixelOffset(R.dimen.btn_margin_end_last)
        val size = resources.getDimensionPixelSize(R.dimen.btn_size)
        val constraintSet = ConstraintSet()
        constraintSet.clone(rootControlPanel)
        
        var prevViewId = 0
        // Each chained view aligns its top, bottom and end to the previous view, and the first one
        // aligns to the parent, so the row follows the rightmost item vertically. durationView is
        // left out of the chain even if it is among the items.
        items.reversed().forEach { view ->
            if (view != durationView) {
                constraintSet.connect(view.id, ConstraintSet.TOP, prevViewId, ConstraintSet.TOP)
                constraintSet.connect(view.id, ConstraintSet.BOTTOM, prevViewId, ConstraintSet.BOTTOM)
                val end = if (prevViewId == 0) ConstraintSet.END else ConstraintSet.START
                constraintSet.connect(view.id, ConstraintSet.END, prevViewId, end)
                prevViewId = view.id
            }
        }
        constraintSet.applyTo(rootControlPanel)

        // Unlike the top row, this ignores tags: every item with margin params is made VISIBLE,
        // and the last item in the list always gets marginLast.
        items.forEachIndexed { index, view ->
            val layoutParams = view.layoutParams as? ViewGroup.MarginLayoutParams
            layoutParams?.apply {
                marginEnd = if (index == items.size - 1) marginLast else marginRegular
                height = size
                width = size
                view.layoutParams = this
                view.visibility = VISIBLE
            }
        }
    }

    companion object {
        @JvmStatic
        fun setViewEnabled(view: View, enabled: Boolean) {
            view.isClickable = enabled
            view.alpha = if (enabled) 1f else 0.5f
        }
    }
}
