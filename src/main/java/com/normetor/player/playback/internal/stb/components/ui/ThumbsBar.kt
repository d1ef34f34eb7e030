/*
 * A horizontal strip of ImageView thumbnails with one larger hero thumbnail in the middle.
 * onMeasure matches the child count to the available width and always keeps it odd, so the hero
 * has equal neighbours on each side. onLayout then centres the hero at the top padding and places
 * the others outward from it, bottom-aligned and separated by thumbMargin. Every child gets a
 * black background, and both passes rely on visibleCount being set during measuring.
 */
package com.normetor.player.playback.internal.stb.components.ui

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.util.SparseArray
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.lanretix.android.smartpass.R

internal class ThumbsBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : LinearLayout(context, attrs, 0) {
    private val thumbWidth = context.resources.getDimensionPixelSize(R.dimen.playback_transport_thumbs_width)

    private val thumbHeight = context.resources.getDimensionPixelSize(R.dimen.playback_transport_thumbs_height)

    private val heroThumbWidth = context.resources.getDimensionPixelSize(R.dimen.playback_transport_hero_thumbs_width)

    private val heroThumbHeight = context.resources.getDimensionPixelSize(R.dimen.playback_transport_hero_thumbs_height)

    private val thumbMargin = context.resources.getDimensionPixelSize(R.dimen.playback_transport_thumbs_margin)

    private val thumbnails = SparseArray<Uri>()

    /**
     * Largest width measured so far; -1 forces the first measure to recompute.
     */
    private var lastMeasuredWidth = -1

    /**
     * Total child slots including the hero, always odd once set; -1 until the first measure.
     */
    private var visibleCount = -1

    /**
     * Middle child index, for example 4 for 9 children, which is the hero slot because the child
     * count is odd.
     */
    private val heroIndex: Int
        get() = childCount / 2

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        val centerIndex = heroIndex
        val heroView = getChildAt(centerIndex)
        // The hero is centred on the bar's own width, replacing where LinearLayout placed it in
        // super.onLayout.
        var left = width / 2 - heroView.measuredWidth / 2
        var right = width / 2 + heroView.measuredWidth / 2
        // Layout center view, horizontally centered below the top padding
        heroView.layout(left, paddingTop, right, paddingTop + heroView.measuredHeight)
        val bottom = paddingTop + heroView.measuredHeight
        // Layout thumbnails before the center view, aligned to its bottom
        for (i in centerIndex - 1 downTo 0) {
            val childRight = left - thumbMargin
            val child = getChildAt(i)
            child.layout(childRight - child.measuredWidth, bottom - child.measuredHeight, childRight, bottom)
            left = childRight - child.measuredWidth
        }
        // Layout thumbnails after the center view, aligned to its bottom
        for (j in centerIndex + 1 until visibleCount) {
            val childLeft = right + thumbMargin
            val child = getChildAt(j)
            child.layout(childLeft, bottom - child.measuredHeight, childLeft + child.measuredWidth, bottom)
            right = childLeft + child.measuredWidth
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Recomputes only when the width grows past its largest seen value; a narrower measure
        // keeps the current children.
        if (lastMeasuredWidth < measuredWidth) {
            lastMeasuredWidth = measuredWidth
            // For widths at least the hero width, this is the integer ceiling of (measuredWidth -
            // heroThumbWidth) / (thumbWidth + thumbMargin). For example, width 1000, hero 200,
            // thumb 100 and margin 20 give 919 / 120 = 7, which is rounded up to the even 8, plus
            // the hero for 9.
            var count = (
                    measuredWidth - heroThumbWidth + thumbWidth + thumbMargin - 1
                    ) / (thumbWidth + thumbMargin)
            if (count < 2) {
                count = 2
            } else if (count and 1 != 0) {
                count += 1
            }
            val step = thumbWidth
            count += 1
            if (visibleCount != count) {
                visibleCount = count
                // remove if more than needed
                while (childCount > visibleCount) {
                    removeView(getChildAt(childCount - 1))
                }
                // add more if needed
                while (childCount < visibleCount) {
                    addView(
                        ImageView(context),
                        LinearLayout.LayoutParams(
                            step,
                            thumbHeight
                        )
                    )
                }
                // Sizes are reapplied to every child because heroIndex moves when the count
                // changes.
                for (i in 0 until childCount) {
                    val child = getChildAt(i)
                    val params = child.layoutParams as LinearLayout.LayoutParams
                    if (i == heroIndex) {
                        params.width = heroThumbWidth
                        params.height = heroThumbHeight
                    } else {
                        params.width = step
                        params.height = thumbHeight
                    }
                    child.layoutParams = params
                }
                for (i in 0 until childCount) {
                    getChildAt(i).setBackgroundColor(ContextCompat.getColor(context, android.R.color.black))
                }
            }
        }
    }
}
