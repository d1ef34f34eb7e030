/*
 * Implements the view Animation.AnimationListener with start, end and repeat callbacks that all do
 * nothing and accept a null animation.
 */
package com.normetor.player.playback.internal.stb.components.ui

import android.view.animation.Animation

internal class ShowWithAnimationListener : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
