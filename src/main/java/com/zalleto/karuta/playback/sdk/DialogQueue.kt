/*
 * Shows popups one at a time. While isShowing is true, the queue head is the popup on screen under
 * the tag alertDialog. Dismissing the head removes it and shows the next entry, and dismissing a
 * waiting entry only drops it.
 */
package com.zalleto.karuta.playback.sdk

import android.util.Log

class DialogQueue {
    val queue = arrayListOf<PopupState>()
    var isShowing: Boolean = false
    val enabled = true
    var host: RepositoryHolder? = null

    @Synchronized
    fun dismissDialog(requestCode: Int) {
        if (isShowing && queue.isNotEmpty() && queue[0].requestCode == requestCode) {
            // When host is null, no fragment is dismissed, yet onDialogDismissed still pops the
            // head and shows the next.
            host?.run {
                (repository.activity.supportFragmentManager.findFragmentByTag("alertDialog") as? BaseDialogFragment<*>)?.run {
                    (repository.activity.supportFragmentManager.findFragmentByTag("alertDialog") as? BaseDialogFragment<*>)?.dismiss()
                }
            }
            onDialogDismissed(requestCode)
        } else {
            queue.firstOrNull { it.requestCode == requestCode }?.run {
                queue.remove(this)
            }
        }
    }
    @Synchronized
    fun onDialogDismissed(requestCode: Int) {
        isShowing = false
        // The head is removed only if its code matches, so a stale or repeated callback leaves the
        // queue unchanged.
        if (queue.isNotEmpty() && queue[0].requestCode == requestCode) {
            queue.removeAt(0)
        }
        if (queue.isNotEmpty() && enabled && !isShowing) {
            queue.firstOrNull()?.run {
                showDialog(this)
            }
        }
    }
    fun showDialog(dialogObject: PopupState) {
        host?.run {
            isShowing = true

            // If a fragment under that tag is already added, nothing new is shown, although
            // isShowing stays true.
            if ((repository.activity.supportFragmentManager.findFragmentByTag("alertDialog") as? BaseDialogFragment<*>) != null &&
                (repository.activity.supportFragmentManager.findFragmentByTag("alertDialog") as? BaseDialogFragment<*>)?.isAdded == true
            ) {
            } else {
                try {
                    @Suppress("UNCHECKED_CAST")
                    val dialog = dialogObject.targetClass.newInstance() as? BaseDialogFragment<PopupState>
                    dialog?.dialogObject = dialogObject
                    dialog?.show(repository.activity.supportFragmentManager, "alertDialog")
                }
                catch (e: Exception) {
                    repository.playerState.value.error("Karuta", Log.getStackTraceString(e))
                }
            }
        }
    }
}
