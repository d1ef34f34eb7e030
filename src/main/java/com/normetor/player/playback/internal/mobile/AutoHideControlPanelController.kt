/*
 * Hides the player's control panel 3 seconds after it is armed, using a main-thread coroutine
 * scope whose only work is the pending delay. Each call cancels any earlier pending hide first, so
 * at most one timer runs and the newest call decides.
 */
package com.normetor.player.playback.internal.mobile

import com.normetor.player.playback.player.mobile.UniView
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class AutoHideControlPanelController(private val view: UniView) {

    private val job: CompletableJob = Job()

    private val scope = CoroutineScope(Dispatchers.Main + job)

    private fun autoHide(autoHide: Boolean) {
        // Cancelling the children, not the job itself, keeps the scope usable for later launches.
        job.cancelChildren()

        if (autoHide) {
            scope.launch {
                delay(3_000)
                view.setControlPanelVisible(false)
            }
        }
    }

    /** Hides the panel after 3 seconds when autoHide holds and nothing is casting; else keeps it. */
    fun update(autoHide: Boolean, isCasting: Boolean) {
        autoHide(autoHide && !isCasting)
    }

    fun onControlPanelState(visible: Boolean, autoHide: Boolean) {
        if (autoHide) {
            view.setControlPanelVisible(true)
            this.autoHide(false)
        } else {
            if (visible) {
                this.autoHide(true)
            } else {
                this.autoHide(false)
            }
        }
    }
}
