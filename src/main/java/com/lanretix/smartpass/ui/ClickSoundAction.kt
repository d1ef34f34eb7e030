/*
 * Wraps a callback as a no-argument function that plays the view's standard click sound and then
 * runs the callback, whatever the variant value.
 */
package com.lanretix.smartpass.ui

import android.view.SoundEffectConstants
import android.view.View

/**
 * クリック音を鳴らしてから [onClick] を呼び出すアクション
 */
class ClickSoundAction(
    private val view: View,
    private val variant: Int,
    private val onClick: () -> Unit,
) : () -> Unit {

    override fun invoke() {
        when (variant) {
            0 -> {
                view.playSoundEffect(SoundEffectConstants.CLICK)
                onClick()
            }
            else -> {
                view.playSoundEffect(SoundEffectConstants.CLICK)
                onClick()
            }
        }
    }
}
