/*
 * Animates a view's height from startHeight to startHeight plus addHeight by rewriting its layout
 * params on each frame.
 */
package jp.bravovel.aupay.ui.settlement.animation

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * 高さ調整アニメーション
 */
class AccordionAnimation(val view: View, val addHeight: Int, val startHeight: Int) :
    Animation() {
    companion object {
        val DURATION_TIME_MILLISECOND = 400L
    }

    /**
     * Height is linear in interpolatedTime; for example, startHeight 100 and addHeight 200 give
     * 200 at 0.5, and a negative addHeight shrinks the view.
     */
    public override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        //  渡されるinterpolatedTimeは 0から1の間 0.0f<=interpolatedTime<=1.0f
        view.layoutParams.height = ((addHeight * interpolatedTime) + startHeight).toInt()
        view.requestLayout()
    }

    override fun willChangeBounds(): Boolean {
        return true
    }
}
