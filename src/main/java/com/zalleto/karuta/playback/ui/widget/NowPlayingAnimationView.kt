/*
 * Draws a three-bar now-playing indicator. It inflates left, centre and right bars, sizes them
 * from the declared layout_width and layout_height, and builds one endlessly repeating scale-Y
 * animator per bar. Sizes are fixed at construction. The animators are built but not started here;
 * callers reach them through the public getters, can store stop positions in the play-time fields,
 * and can rebind targets before reuse.
 */
package com.zalleto.karuta.playback.ui.widget

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.lanretix.android.smartpass.R

class NowPlayingAnimationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    private val centerBar: View
    private val leftBar: View
    private val rightBar: View

    private var startTime = 0L
    private var endTime = 0L
    private var elapsedTime = 0L

    private var isAnimating = false

    private var centerAnimator: ObjectAnimator? = null
    private var leftAnimator: ObjectAnimator? = null
    private var rightAnimator: ObjectAnimator? = null

    private var barWidth = 0
    private var barMargin = 0
    private var barPivotY = 0f

    init {
        // Sizes are read only when attributes are supplied; a view built in code keeps width,
        // margin and pivot at 0, giving zero-width bars that pivot at their top edge.
        attrs?.apply {
            val systemAttrs = intArrayOf(android.R.attr.layout_width, android.R.attr.layout_height)
            val typedArray = context.obtainStyledAttributes(this, systemAttrs)
            // Indexes 0 and 1 follow the order of systemAttrs, and horizontal padding is
            // subtracted so the percentages apply to the content width only.
            val viewNormalWidth = typedArray.getDimensionPixelSize(0, -1) - paddingStart - paddingEnd
            val viewNormalHeight = typedArray.getDimensionPixelSize(1, -1)
            // For a 100 px content width, bars are 13 px wide with a 23 px margin; coerceAtLeast
            // keeps both at least 1 px on very narrow views.
            barWidth = (viewNormalWidth * BAR_WIDTH_PERCENT).coerceAtLeast(1f).toInt()
            barMargin = (viewNormalWidth * BAR_MARGIN_PERCENT).coerceAtLeast(1f).toInt()
            // The pivot sits at the bottom of the content area, so scaling grows bars upward: a
            // height of 60 px with paddingBottom 8 gives a pivot of 52.
            barPivotY = viewNormalHeight - paddingBottom.coerceAtLeast(0).toFloat()
            typedArray.recycle()
        }

        val inflatedView = View.inflate(context, R.layout.layout_hopping_nowplaying_indicator, this)
        centerBar = inflatedView.findViewById<View>(R.id.view_center_nowplaying_bar).apply {
            layoutParams.width = this@NowPlayingAnimationView.barWidth
        }
        leftBar = inflatedView.findViewById<View>(R.id.view_left_nowplaying_bar).apply {
            layoutParams.width = this@NowPlayingAnimationView.barWidth
            (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                marginStart = barMargin
            }
        }
        rightBar = inflatedView.findViewById<View>(R.id.view_right_nowplaying_bar).apply {
            layoutParams.width = this@NowPlayingAnimationView.barWidth
            (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
                marginEnd = barMargin
            }
        }

        centerBar.pivotY = barPivotY
        leftBar.pivotY = barPivotY
        rightBar.pivotY = barPivotY

        if (centerAnimator == null || leftAnimator == null || rightAnimator == null) {
            // All three animators share one holder; with REVERSE each bar swings from 0.4 to 1.0
            // and back, and the 500, 600 and 700 ms durations keep the bars out of step.
            val anim = PropertyValuesHolder.ofFloat(View.SCALE_Y, 0.4f, 1.0f)
            centerAnimator = ObjectAnimator.ofPropertyValuesHolder(centerBar, anim).apply {
                setDuration(500)
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
            }
            rightAnimator = ObjectAnimator.ofPropertyValuesHolder(rightBar, anim).apply {
                setDuration(600)
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
            }
            leftAnimator = ObjectAnimator.ofPropertyValuesHolder(leftBar, anim).apply {
                setDuration(700)
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
            }
        }
    }

    /**
     * The bars' animators for the song list: left, centre and right.
     */
    val firstAnimator: ObjectAnimator?
        get() = leftAnimator
    val secondAnimator: ObjectAnimator?
        get() = centerAnimator
    val thirdAnimator: ObjectAnimator?
        get() = rightAnimator

    /**
     * Where each bar stopped when playback paused, kept to resume from there.
     */
    var hasSavedPlayTime = false
    var firstPlayTime = 0L
    var secondPlayTime = 0L
    var thirdPlayTime = 0L

    fun prepareAnimators() = bindAnimatorTargets()

    /**
     * Points each animator back at its own bar, so leftAnimator drives leftBar and so on.
     */
    fun bindAnimatorTargets() {
        centerAnimator?.target = centerBar
        leftAnimator?.target = leftBar
        rightAnimator?.target = rightBar
    }

    companion object {
        //寬度是總寬度的 13%
        private const val BAR_WIDTH_PERCENT = 0.13f

        //間距是總寬度的 23%
        private const val BAR_MARGIN_PERCENT = 0.23f
    }
}
