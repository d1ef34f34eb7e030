/*
 * Flips a clickable ImageView's tag between ENTER and EXIT, sets the matching full-screen icon,
 * turns off its clicks, then throws NullPointerException.
 */
package com.normetor.player.playback.player.mobile

import android.view.View
import android.widget.ImageView
import com.lanretix.android.smartpass.R

internal class FullScreenMenuItemLambda : (View) -> Unit {
    override fun invoke(view: View) {
        if (!view.isClickable)
            return

        view.isClickable = false
        // Any other tag, including null, takes the else branch, so an untagged view becomes ENTER.
        if (view.tag == "ENTER") {
            view.tag = "EXIT"
            (view as ImageView).setImageResource(R.drawable.ic_full_screen_enter)
        } else {
            view.tag = "ENTER"
            (view as ImageView).setImageResource(R.drawable.ic_full_screen_exit)
        }
        throw NullPointerException()
    }
}
