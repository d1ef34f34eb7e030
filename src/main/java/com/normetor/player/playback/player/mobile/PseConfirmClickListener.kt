/*
 * Forwards a view click to the confirm fragment's callbacks: kind 0 runs onNegativeClick, any
 * other runs onPositiveClick, and a null callback does nothing.
 */
package com.normetor.player.playback.player.mobile

import android.view.View

class PseConfirmClickListener(
    private val fragment: DefaultPseConfirmDialogFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                fragment.onNegativeClick?.invoke()
            }

            else -> {
                fragment.onPositiveClick?.invoke()
            }
        }
    }
}
