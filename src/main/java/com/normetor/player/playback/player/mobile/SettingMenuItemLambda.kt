/*
 * A function object over a View, whose invoke only throws NullPointerException.
 */
package com.normetor.player.playback.player.mobile

import android.view.View

internal class SettingMenuItemLambda : (View) -> Unit {
    override fun invoke(view: View): Unit = throw NullPointerException()
}
