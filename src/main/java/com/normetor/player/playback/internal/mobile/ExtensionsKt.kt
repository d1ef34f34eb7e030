/*
 * Sets a click listener that drops clicks arriving within debounceTime ms of the last accepted
 * one.
 */
@file:JvmName("ExtensionsKt")

package com.normetor.player.playback.internal.mobile

import android.os.SystemClock
import android.view.View

fun View.clickWithDebounce(debounceTime: Long, action: () -> Unit) {
    setOnClickListener(object : View.OnClickListener {
        private var lastClickTime: Long = 0

        override fun onClick(v: View) {
            // ignore clicks that follow the previous one too closely
            if (SystemClock.elapsedRealtime() - lastClickTime < debounceTime) return
            action()
            // Stamped after the action returns, so the window starts when the action ends.
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}
