/*
 * Ties a player dialog queue to the screen's lifecycle. On resume it makes the presenter's
 * navigator the queue's host and shows the head of the queue if no dialog is showing. On pause it
 * dismisses the attached alert dialog, clears the showing flag and detaches the host. The queue is
 * read from the presenter's view model value on every event, so that value must be a DialogQueue
 * or the cast throws.
 */
package com.zalleto.karuta.common.uiutils.delegate

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.zalleto.karuta.playback.sdk.BaseDialogFragment
import com.zalleto.karuta.playback.sdk.DialogQueue
import com.zalleto.karuta.playback.sdk.PlayerDetailPresenter

class KKDialogDelegateObserver(private val delegate: PlayerDetailPresenter) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                val dialogQueue = delegate.playerViewModel.value as DialogQueue
                dialogQueue.host = delegate.navigator
                val queue = dialogQueue.queue
                // The isShowing check keeps a second dialog from opening over one already on
                // screen.
                if (queue.isNotEmpty() && dialogQueue.isShowing.not()) {
                    val show = queue.firstOrNull()
                    if (show != null) {
                        dialogQueue.showDialog(show)
                    }
                }
            }

            Lifecycle.Event.ON_PAUSE -> {
                val dialogQueue = delegate.playerViewModel.value as DialogQueue
                if (dialogQueue.isShowing) {
                    val host = dialogQueue.host
                    if (host != null) {
                        val presenter = host.repository
                        // Dismiss the alert dialog only if it is still attached
                        val fragment = presenter.activity.supportFragmentManager.findFragmentByTag("alertDialog")
                        if ((fragment as? BaseDialogFragment<*>) != null) {
                            (presenter.activity.supportFragmentManager.findFragmentByTag("alertDialog") as? BaseDialogFragment<*>)?.dismiss()
                        }
                    }
                    dialogQueue.isShowing = false
                }
                // The host is cleared on every pause, even when nothing was showing, and set again
                // on the next resume.
                dialogQueue.host = null
            }

            else -> {
            }
        }
    }
}
