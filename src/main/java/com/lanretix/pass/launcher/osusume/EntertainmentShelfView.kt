/*
 * Shows one horizontal shelf of entertainment frames in a RecyclerView and logs each frame's
 * impression once per appearance on screen. The host first passes its own rectangle to
 * setParentRect, which moves visibleRect into the same coordinate space. It then calls
 * onVisibilityChanged, which intersects the two and passes the result to updateImpressions.
 * ShelfAdapter fills its frame list from the injected EntertainmentManager when it is built, and
 * binds each ShelfViewHolder with a click listener and a Volley image request that is cancelled on
 * recycle. The layout manager's scroll state is saved and restored through ViewSaveState.
 */
package com.lanretix.pass.launcher.osusume

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.toolbox.ImageLoader
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.LauncherScreen
import com.lanretix.pass.launcher.common.AnalyticsUtility
import com.lanretix.pass.launcher.http.base.VolleyHelper
import com.lanretix.pass.launcher.http.entertainment.EntertainmentManager
import com.lanretix.pass.launcher.osusume.EntertainmentShelfItems.ShelfFrameItem
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.firebase.FirebaseAnalyticsEventProperty
import com.lanretix.smartpass.core.model.EntertainmentFrame
import com.lanretix.smartpass.core.model.EntertainmentModel
import javax.inject.Inject

/**
 * Injection runs once per instance in init, guarded by injected. ShelfAdapter reads
 * entertainmentManager in its own init, so an adapter can only be created after this view has
 * finished constructing.
 */
@SuppressLint("NonConstantResourceId")
class EntertainmentShelfView(context: Context) : BaseEntertainmentShelfView(context, null, 0, 0), ImpressionTracker {

    @Inject
    lateinit var entertainmentManager: EntertainmentManager

    /**
     * None of these three is assigned in this class. updateImpressions, onSaveInstanceState and
     * onRestoreInstanceState all read recyclerView, so it must be set before any of them runs, or
     * the lateinit access throws.
     */
    lateinit var titleView: TextView
    lateinit var frameContainer: FrameLayout
    lateinit var recyclerView: RecyclerView

    /**
     * Stays empty until setParentRect is called. While it is empty, onVisibilityChanged treats the
     * shelf as hidden.
     */
    val visibleRect = Rect()

    var savedLayoutState: Parcelable? = null

    /**
     * updateImpressions only checks whether this is non-null; none of its methods are called. When
     * it is null, frames are still marked as sent without any event being logged.
     */
    var shelfListener: ShelfListener? = null

    init {
        if (!injected) {
            injected = true
            (generatedComponent() as EntertainmentShelfViewInjector).inject(this)
        }
    }

    /**
     * The background goes on the first child, not on this view. At least one child is needed, or
     * the call is made on the null that getChildAt(0) returns.
     */
    override fun setBackgroundResource(resid: Int) {
        getChildAt(0).setBackgroundResource(resid)
    }

    fun setParentRect(parentRect: Rect) {
        // getHitRect gives the bounds in the parent's coordinates. Adding parentRect.left/top
        // moves them into parentRect's own space. Example: a hit rect of (0,120,1080,480) with
        // parentRect.top 200 becomes (0,320,1080,680). A zero-sized rect is left unshifted.
        getHitRect(visibleRect)
        if (visibleRect.width() > 0 && visibleRect.height() > 0) {
            visibleRect.offset(parentRect.left, parentRect.top)
        }
    }

    override fun onVisibilityChanged(parentRect: Rect) {
        // Any overlap, even a single pixel, counts as visible.
        val isVisible = if (visibleRect.width() > 0 && visibleRect.height() > 0) Rect.intersects(parentRect, visibleRect) else false
        updateImpressions(isVisible)
    }

    override fun resetImpressions() {
        // Treating the shelf as hidden clears the sent flag of every frame in the shown range, so
        // each one is logged again the next time it appears.
        updateImpressions(false)
    }

    /**
     * Sends an impression log for each shown frame that has not been logged yet,
     * or clears the logged flag of frames that are hidden or off screen.
     */
    fun updateImpressions(isVisible: Boolean) {
        // If either cast fails, the method does nothing.
        val layoutManager = if (recyclerView.layoutManager is LinearLayoutManager) recyclerView.layoutManager as LinearLayoutManager else null
        val adapter = if (recyclerView.adapter is ShelfAdapter) recyclerView.adapter as ShelfAdapter else null
        if (layoutManager != null && adapter != null) {
            val firstPosition = layoutManager.R0()
            val lastPosition = layoutManager.S0()
            // The range is widened by one on each side so the frames just outside
            // firstPosition..lastPosition are reached too. Indices outside 0 until frames.size are
            // skipped; for example, firstPosition 0 gives index -1, which is skipped.
            for (index in firstPosition - 1..lastPosition + 1) {
                if (index >= 0) {
                    val frames = adapter.frames
                    if (index < frames.size) {
                        val frameItem = frames[index]
                        if (firstPosition <= index && index <= lastPosition) {
                            if (isVisible) {
                                val currentContext = context
                                if (!frameItem.impressionSent) {
                                    if (shelfListener != null && currentContext != null) {
                                        val shelf = frameItem.shelf
                                        val shelfTitle = shelf.title
                                        val category = frameItem.category
                                        val frame = frameItem.frame
                                        val contentId = frame.id.value
                                        val shelfId = shelf.id
                                        val frameTitle = frame.title
                                        val position = frameItem.position
                                        val frameOrder = frameItem.frameOrder
                                        val impression = AnalyticsUtility.EventTracker.EntertainmentImpression(shelfId, contentId, frameTitle, position, frameOrder)
                                        // Only the interpolated parts vary: the category log
                                        // string, frameOrder (used twice), the shelf title, the
                                        // shelf id and position. The escaped text between them is
                                        // fixed.
                                        val action = "${category.getLogString(currentContext)}\u67a0_\u67a0\u9806${frameOrder}\u756a\u76ee${shelfTitle}" +
                                            "\u68da_\u68daID${shelfId.value}_\u68da\u9806${frameOrder}\u756a\u76ee_imp_\u30b3\u30f3\u30c6\u30f3\u30c4${position}\u756a\u76ee"
                                        val label = "\u30a8\u30f3\u30bf\u30e1_\u68daID${shelfId.value}_\u30b3\u30f3\u30c6\u30f3\u30c4ID${contentId}_${frameTitle}"
                                        // One impression is sent to both AnalyticsUtility and
                                        // Firebase. The Firebase properties take frameOrder for
                                        // the frame, shelfOrder for the shelf and position for the
                                        // content.
                                        AnalyticsUtility.EventTracker.sendEvent(currentContext, "\u30db\u30fc\u30e0", action, label, impression, true)
                                        AnalyticsComponent.getInstance(currentContext).firebaseEvent.entertainment.onEntameImp(
                                            FirebaseAnalyticsEventProperty.createForEntertainmentFrame(currentContext, category, frameItem.frameOrder),
                                            FirebaseAnalyticsEventProperty.createForEntertainmentShelf(shelf, frameItem.shelfOrder),
                                            FirebaseAnalyticsEventProperty.createForEntertainmentContent(frame, frameItem.position)
                                        )
                                    }
                                    // This is set even when no listener or context is present, so
                                    // each appearance produces at most one event.
                                    frameItem.impressionSent = true
                                }
                            } else {
                                // Clearing the flag while hidden lets the frame log again once the
                                // shelf becomes visible.
                                frameItem.impressionSent = false
                            }
                        } else if (isVisible) {
                            // While the shelf is visible, the frames one step outside the range
                            // are reset. Example: with range 2..4, indices 1 and 5 are cleared, so
                            // a frame scrolled just out of view logs again when it is scrolled
                            // back in.
                            frameItem.impressionSent = false
                        }
                    }
                }
            }
        }
    }

    override fun onSaveInstanceState(): Parcelable {
        // layoutState is null when no layout manager is attached.
        return ViewSaveState(super.onSaveInstanceState()).apply {
            layoutState = if (recyclerView.layoutManager != null) recyclerView.layoutManager!!.onSaveInstanceState() else null
        }
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // A state of any other type is ignored, and super is not called either. The layout state
        // only takes effect if a layout manager is already attached at restore time.
        if (state is ViewSaveState) {
            super.onRestoreInstanceState(state.superState)
            val layoutState = state.layoutState
            if (recyclerView.layoutManager != null) {
                recyclerView.layoutManager!!.onRestoreInstanceState(layoutState)
            }
        }
    }

    /**
     * Frames are read from entertainmentManager.contentsList when the adapter is created. Binding
     * position updateIndex asks the manager for an update through UpdateCallback.
     */
    inner class ShelfAdapter(val category: EntertainmentManager.Category, val shelfInfo: EntertainmentModel.Shelf, val spanIndex: Int, clickHandler: LauncherScreen.EntertainmentClickHandler, val shelfIndex: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * This is the position whose bind triggers entertainmentManager.update. Because it is a
         * var, the trigger point can move.
         */
        var updateIndex = 15
        val clickHandler: EntertainmentShelfItems.ItemClickHandler = clickHandler
        val frames: ArrayList<ShelfFrameItem>

        init {
            frames = toFrameList(entertainmentManager.contentsList(category, shelfInfo.id))
        }

        override fun getItemCount(): Int {
            return frames.size
        }

        override fun getItemViewType(itemPosition: Int): Int {
            // For magazine frames, the type groups positions by (itemPosition + 1) / 10: positions
            // 0..8 give 0 and 9..18 give 1. All other categories share -1. onCreateViewHolder
            // ignores viewType, so the type only decides which holders RecyclerView pools together
            // for reuse.
            return if (frames[itemPosition].category === EntertainmentManager.Category.MAGAZINE) (itemPosition + 1) / 10 else -1
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(context).inflate(category.shelfItemLayout, parent, false)
            return ShelfViewHolder(view, category, spanIndex)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val viewHolder = holder as ShelfViewHolder
            // The update request fires on every bind of that position, including rebinds after
            // scrolling back.
            if (updateIndex == position) {
                entertainmentManager.update(category, shelfInfo.id, UpdateCallback(this))
            }
            val frameItem = frames[position]
            val clickListener = EntertainmentClickListener(viewHolder, frameItem, clickHandler)
            viewHolder.itemView.setOnClickListener(clickListener)
            viewHolder.titleView?.text = frameItem.frame.title
            // Clearing the old drawable keeps a recycled holder from showing the previous frame's
            // picture while the new image loads.
            if (viewHolder.iconView.drawable != null) {
                viewHolder.iconView.setImageDrawable(null)
            }

            val imageLoader = VolleyHelper.getImageLoader(viewHolder.itemView.context)
            // The container is kept so onViewRecycled can cancel it. With a max width and height
            // of 0, Volley does not downscale the image.
            viewHolder.imageRequest = imageLoader.get(frameItem.frame.image, ImageLoadedCallback(viewHolder), 0, 0, ImageView.ScaleType.CENTER_INSIDE)
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            val viewHolder = holder as ShelfViewHolder
            viewHolder.imageRequest?.apply {
                // Cancelling stops a late response for the old frame from being delivered to a
                // holder that is now bound elsewhere.
                cancelRequest()
                viewHolder.imageRequest = null
            }
        }

        fun toFrameList(list: List<EntertainmentFrame.Content>): ArrayList<ShelfFrameItem> {
            // frames is still unset while the constructor builds the first list
            val existingFrames: List<ShelfFrameItem>? = frames
            // Positions are 1-based and continue after any existing frames. Example: three
            // contents give 1, 2, 3 on the first build; with 5 existing frames they get 6, 7, 8.
            val baseIndex = existingFrames?.size ?: 0
            return list.mapIndexedTo(ArrayList(list.size)) { index, content -> ShelfFrameItem(category, shelfIndex, shelfInfo, content, spanIndex, baseIndex + index + 1) }
        }
    }

    interface ShelfListener

    inner class ShelfViewHolder(view: View, category: EntertainmentManager.Category, spanIndex: Int) : RecyclerView.ViewHolder(view) {

        val titleView: TextView? = view.findViewById(R.id.title)
        val iconView: ImageView = view.findViewById(R.id.icon)

        var imageRequest: ImageLoader.ImageContainer? = null

        init {
            if (LayerTypeCompat.isSoftwareLayerRequired.value) {
                iconView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
            }
            // The premium label is hidden for every entertainment item.
            view.findViewById<View>(R.id.label_premium)?.visibility = View.GONE
            // For SPECIAL in span 1 the title is hidden, so that layout must contain R.id.title or
            // the !! throws.
            if (category === EntertainmentManager.Category.SPECIAL && spanIndex == 1) {
                titleView!!.visibility = View.GONE
            }
        }
    }

    class EntertainmentItemSpaceDecoration(context: Context) : RecyclerView.ItemDecoration() {
        val spaceSize = context.resources.getDimensionPixelOffset(R.dimen.entertainment_item_space)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // The gap is added after every item, including the last one.
            outRect.right = spaceSize
        }
    }

    class ViewSaveState : View.BaseSavedState {
        var layoutState: Parcelable? = null

        /**
         * Fields are read in the same order writeToParcel writes them: the super state first, then
         * layoutState.
         */
        constructor(`in`: Parcel) : super(`in`) {
            // ViewSaveState's class loader is used to rebuild the layout manager's parcelable.
            layoutState = `in`.readParcelable(ViewSaveState::class.java.classLoader)
        }

        constructor(superState: Parcelable?) : super(superState)

        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeParcelable(layoutState, flags)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<ViewSaveState> = object : Parcelable.Creator<ViewSaveState> {
                override fun createFromParcel(`in`: Parcel): ViewSaveState {
                    return ViewSaveState(`in`)
                }

                override fun newArray(size: Int): Array<ViewSaveState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
