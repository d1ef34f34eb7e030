/*
 * Shows a panel as soon as the controller is constructed and hides it later through a main-thread
 * Handler. Callers start the countdown with scheduleHide and stop it with cancelHide; the mediator
 * does the actual showing and hiding.
 */
package com.obbedex.bvott.playback.ui.mobile.core.common

import android.os.Handler
import android.os.Looper

class AutoHideViewController(internal val viewMediator: ViewMediator) {

    interface ViewMediator {

        fun isPanelShowing(): Boolean
        fun showPanel()
        fun hidePanel()
    }

    /**
     * Bound to the main looper, so hidePanel runs on the UI thread whichever thread scheduled it.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One shared instance, so that removeCallbacks in cancelHide finds and drops exactly the post
     * that scheduleHide queued.
     */
    private val hideRunnable = Runnable { viewMediator.hidePanel() }

    init { viewMediator.showPanel() }

    fun cancelHide() { handler.removeCallbacks(hideRunnable) }

    // Hides the panel after 3 seconds, restarting any pending countdown.
    fun scheduleHide() {
        cancelHide()
        handler.postDelayed(hideRunnable, 3000L)
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
