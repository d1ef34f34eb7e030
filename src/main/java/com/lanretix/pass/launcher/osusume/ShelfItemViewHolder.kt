/*
 * Binds one shopping content item into a shelf cell: title, brand, image and up to two labels,
 * plus click handling and an impression hook. bindContent stores the content and resets
 * impressionCallback to null. onVisibilityChanged therefore reports only once a Consumer is
 * assigned separately and the content has not logged yet. resetImpressions clears the content's
 * logged flag so the next visibility check reports it again.
 */
package com.lanretix.pass.launcher.osusume

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.util.Consumer
import androidx.recyclerview.widget.RecyclerView
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.http.smartpass.Content
import com.lanretix.pass.launcher.x.any.http.HttpImageLoader
import com.lanretix.pass.launcher.x.app.AppStatusForJava

@SuppressLint("NonConstantResourceId")
class ShelfItemViewHolder(view: View) : RecyclerView.ViewHolder(view), ImpressionTracker {
    /**
     * This must stay declared above the init block that calls setLayerType on it; otherwise init
     * would read it before it is assigned.
     */
    val iconView: ImageView = view.findViewById(R.id.icon)

    init {
        if (LayerTypeCompat.isSoftwareLayerRequired.value) {
            iconView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    /**
     * Any of these may be missing from a layout. bindContent dereferences santaroLabel,
     * premiumLabel, newLabel, noLabel and labelsContainer with !!, so layouts that show labels
     * must contain them.
     */
    val titleView: TextView? = view.findViewById(R.id.title)
    val descriptionView: TextView? = view.findViewById(R.id.description)
    val labelLayout: LinearLayout? = view.findViewById(R.id.label_layout)
    val santaroLabel: View? = view.findViewById(R.id.label_santaro)
    val premiumLabel: View? = view.findViewById(R.id.label_premium)
    val newLabel: View? = view.findViewById(R.id.label_new)
    val noLabel: View? = view.findViewById(R.id.label_no)
    val labelsContainer: View? = view.findViewById(R.id.labels)

    var content: Content? = null
    var impressionCallback: Consumer<Content>? = null
    /**
     * When true, bindContent hides labelsContainer and skips all label work, including noLabel.
     */
    var labelsHidden: Boolean = false

    override fun resetImpressions() {
        content?.setImpressionLog(false)
    }

    override fun onVisibilityChanged(parentRect: Rect) {
        // parentRect is ignored: any call reports the content if the callback is set and it has
        // not been logged.
        if (impressionCallback != null && content != null && !content!!.isSendImpressionLog) {
            impressionCallback!!.accept(content!!)
        }
    }

    fun bindContent(content: Content, impressionCallback: ImpressionListener) {
        this.content = content
        // The ImpressionListener passed in goes only to ShelfClickListener. The field is cleared
        // so a Consumer from an earlier bind is not used for the new content.
        this.impressionCallback = null
        val clickListener = ShelfClickListener(content, impressionCallback)
        itemView.setOnClickListener(clickListener)
        if (titleView != null) {
            titleView.setText(content.title)
            // The description is filled only when the layout also has a title view.
            descriptionView?.setText(content.brand)
        }
        // An empty or null image clears the bitmap so a reused holder does not keep the previous
        // picture.
        if (!TextUtils.isEmpty(content.image)) {
            HttpImageLoader.load(iconView, content.image)
        } else {
            iconView.setImageBitmap(null)
        }

        if (labelsHidden) {
            labelsContainer!!.visibility = View.GONE
        } else if (labelLayout != null) {
            // This drops the LabelViews added by the previous bind of this holder.
            labelLayout.removeAllViews()
            var labelCount: Int
            val memberStatus = AppStatusForJava.getMemberStatus().principal
            // For coupons, the fixed labels are counted in order: special day, premium, new. Each
            // is shown only while fewer than two are counted. Example: special day plus premium
            // reaches 2, so new stays hidden and no content labels are added.
            if (content.isCoupon) {
                val isSpItem = content.isSpDay(System.currentTimeMillis())
                santaroLabel!!.visibility = if (isSpItem) View.VISIBLE else View.GONE
                labelCount = if (isSpItem) 1 else 0

                if (memberStatus.equals("smartpass") && premiumLabel!!.visibility == View.GONE) {
                    val showPremium = content.is_premium && labelCount < 2
                    premiumLabel.visibility = if (showPremium) View.VISIBLE else View.GONE
                    var count = labelCount
                    if (showPremium) count++
                    labelCount = count
                } else {
                    premiumLabel!!.visibility = View.GONE
                }

                // currentTimeMillis is read again here, separately from the special-day check
                // above.
                val showNew = content.isNew(System.currentTimeMillis()) && labelCount < 2
                newLabel!!.visibility = if (showNew) View.VISIBLE else View.GONE
                val i = labelCount + if (showNew) 1 else 0
                labelCount = i
            } else {
                labelCount = 0
            }

            // at most two labels are shown in total
            for (label in content.labels) {
                val labelView: LabelView?
                if (labelCount < 2) {
                    labelView = LabelView(itemView.context, 0)
                    labelLayout.addView(labelView)
                    labelView.bind(label)
                    val resources = itemView.resources
                    val layoutParams = labelView.layoutParams as LinearLayout.LayoutParams
                    // The gap goes to the right in a horizontal row and below in a vertical
                    // column.
                    if (labelLayout.orientation == LinearLayout.HORIZONTAL) {
                        layoutParams.rightMargin = resources.getDimensionPixelSize(R.dimen.label_margin_horizontal)
                    } else {
                        layoutParams.bottomMargin = resources.getDimensionPixelSize(R.dimen.label_margin_vertical)
                    }
                    labelView.layoutParams = layoutParams
                } else {
                    labelView = null
                }
                if (labelView == null) break
                labelCount++
            }
            // The noLabel view is shown only when neither fixed nor content labels were added, as
            // for a non-coupon item with an empty labels list.
            if (labelCount == 0) {
                noLabel!!.visibility = View.VISIBLE
            } else {
                noLabel!!.visibility = View.GONE
            }
        }
    }

    interface ImpressionListener {
        fun onImpression(content: Content)
    }

    /**
     * There is one entry, and getItemLayoutId returns its layout resource unchanged.
     */
    enum class Type(val itemLayoutId4g: Int) {
        HORIZONTAL_DETAIL_SHOPPING(R.layout.shelf_item_horizontal_detail_shopping);

        fun getItemLayoutId(): Int {
            return itemLayoutId4g
        }
    }

    class ItemSpaceDecoration(context: Context) : RecyclerView.ItemDecoration() {
        val spaceSize: Int = context.resources.getDimensionPixelOffset(R.dimen.entertainment_item_space)

        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            // A right gap is added after every item, the last one included.
            outRect.right = spaceSize
        }
    }

    companion object {
        const val defaultPosition = 0
    }
}
