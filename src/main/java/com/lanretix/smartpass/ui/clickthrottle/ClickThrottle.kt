package com.lanretix.smartpass.ui.clickthrottle

import android.os.SystemClock

// Runs a click handler only if the previous accepted click was more than the interval ago.
object ClickThrottle : (() -> Unit) -> Unit {
    /**
     * A click that comes within 500 ms of the last accepted one is dropped.
     */
    private const val INTERVAL_MILLISECONDS: Long = 500
    private var lastClickTime = 0L

    override fun invoke(p1: () -> Unit) {
        throttleClick(p1)
    }

    fun throttleClick(clickHandler: () -> Unit) {
        val now = SystemClock.uptimeMillis()
        if (lastClickTime < now) {
            // This stores the end of the blocking window, not the click time. A click accepted at
            // uptime 1000 rejects every click up to 1500.
            lastClickTime = now + INTERVAL_MILLISECONDS
            clickHandler()
        }
    }
}
