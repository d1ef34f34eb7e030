/*
 * Holds six lazily created ObjectAnimators for the main title, time subtitle and channel subtitle.
 * As a layout-change listener, it records the lowest bottom edge reached by any visible view it is
 * attached to.
 */
package com.normetor.player.playback.internal.stb.components.ui

import android.animation.ObjectAnimator
import android.view.View
import com.normetor.player.playback.player.stb.util.component.UIView

internal class PlayerTitleView : UIView<Unit>(), View.OnLayoutChangeListener {
    private val mainTitleAnimatorShow: ObjectAnimator by lazy { ObjectAnimator() }

    private val mainTitleAnimatorHide: ObjectAnimator by lazy { ObjectAnimator() }

    private val subTitleAnimatorShow: ObjectAnimator by lazy { ObjectAnimator() }

    private val subTitleAnimatorHide: ObjectAnimator by lazy { ObjectAnimator() }

    private val subTitleChannelAnimatorShow: ObjectAnimator by lazy { ObjectAnimator() }

    private val subTitleChannelAnimatorHide: ObjectAnimator by lazy { ObjectAnimator() }

    /**
     * Largest top-plus-height seen so far, in pixels, and it only grows. For example, a view at
     * top 40 with height 60 sets it to 100, and a later 30 leaves it at 100.
     */
    var maxBottom = 0f

    override fun onLayoutChange(
        v: View?,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
        v?.let { view ->
            if (view.visibility == View.VISIBLE) {
                maxBottom = maxBottom.coerceAtLeast(view.top + view.height.toFloat())
            }
        }
    }

    companion object
}
