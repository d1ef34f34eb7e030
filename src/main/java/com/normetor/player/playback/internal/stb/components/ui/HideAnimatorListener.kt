/*
 * Implements Animator.AnimatorListener with start, end, cancel and repeat callbacks that all do
 * nothing, so attaching it changes nothing.
 */
package com.normetor.player.playback.internal.stb.components.ui

import android.animation.Animator

internal class HideAnimatorListener : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
    }

    override fun onAnimationCancel(animation: Animator) {
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
