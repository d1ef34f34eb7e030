package jp.bravovel.aupay.util.helper

import android.os.SystemClock

object UiEventHelper {

    private const val DOUBLE_CLICK_INTERVAL_MS = 500L

    private var lastClickTime = 0L

    /**
     * True when called again within 500 ms of the last accepted click; an accepted click starts
     * the interval anew.
     */
    fun isFastDoubleClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime in 0 until DOUBLE_CLICK_INTERVAL_MS) {
            return true
        }
        lastClickTime = now
        return false
    }
}
