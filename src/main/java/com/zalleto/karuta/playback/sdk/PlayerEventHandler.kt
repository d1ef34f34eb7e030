package com.zalleto.karuta.playback.sdk

import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.lanretix.android.smartpass.R
import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailActivity
import kotlin.collections.sortedWith

/**
 * Maps player detail events to UI work on the given activity; events with no branch are ignored.
 */
class PlayerEventHandler(private val activity: PlayerDetailActivity) {

    fun handle(event: PlayerDetailEvent) {
        when (event) {
            HideLoadingEvent -> {
                // A hidden loading state is reported as a call to action with the reason "over the
                // limit".
                activity.mutableEvent.event(ShowCallToActionEvent("over the limit"))
            }

            DismissDialogEvent -> {
                val popup = PopupState()
                // Apply the dialog's preset option groups
                popup.popupData = PopupData.copyWith(popup.popupData, 1048569)
                popup.popupData = PopupData.copyWith(popup.popupData, 1048551)
                popup.popupData = PopupData.copyWith(popup.popupData, 1023999)
                popup.popupData = PopupData.copyWith(popup.popupData, 655359)
                popup.popupData = PopupData.copyWith(popup.popupData, 1048543)
                popup.popupData = PopupData.copyWith(popup.popupData, 1046527)
                popup.popupData = PopupData.copyWith(popup.popupData, 1044479)
                popup.popupData = PopupData.copyWith(popup.popupData, 524287)
                popup.controller = PlayerDetailDialogController(activity)
                popup.popupData = PopupData.copyWith(popup.popupData, 1048574)
                val dialogQueue = activity.playbackService
                // Locking the service makes the id check and the add one step, so two events
                // cannot queue the same id twice.
                synchronized(dialogQueue) {
                    // Queue the popup once per id and show the highest ranked one
                    if (dialogQueue.isEnabled && dialogQueue.dialogs.none { it.id == popup.id }) {
                        dialogQueue.dialogs.add(popup)
                        if (dialogQueue.dialogs.isNotEmpty()) {
                            val sorted = dialogQueue.dialogs.sortedWith(PopupComparator())
                            // current is the head before reordering, the one that may be on
                            // screen; next is the top entry by PopupComparator.
                            val current = dialogQueue.dialogs.firstOrNull()
                            val next = sorted.firstOrNull()
                            if (current != null && next != null) {
                                // With nothing showing, the queue is reordered and its top entry
                                // shown.
                                if (!dialogQueue.isShowing) {
                                    dialogQueue.dialogs.clear()
                                    dialogQueue.dialogs.addAll(sorted)
                                    dialogQueue.show(next)
                                } else if (current.id != next.id) {
                                    dialogQueue.dismiss(current.id)
                                    dialogQueue.dialogs.clear()
                                    dialogQueue.dialogs.addAll(sorted)
                                    dialogQueue.show(next)
                                }
                            }
                        }
                    }
                }
                // Sent even when the popup was rejected as a duplicate or the queue is disabled.
                activity.mutableEvent.event(ShowCallToActionEvent("meet the limit"))
            }

            is OpenLinkAction -> {
                // If no app can view the link, startActivity throws ActivityNotFoundException to
                // the caller of handle.
                activity.startActivity(Intent().apply {
                    action = Intent.ACTION_VIEW
                    data = Uri.parse(event.link)
                })
            }

            NetworkErrorEvent -> {
                val message = activity.getString(R.string.error_msg_not_network)
                val snackbar = Snackbar.i(activity.binding.rootView, message)
                snackbar.i.background = ContextCompat.getDrawable(
                    activity,
                    R.drawable.shape_snack_bar_background
                )
                snackbar.f()
            }

            PlaylistNoAuthEvent -> {
                val message = activity.getString(R.string.error_msg_playlist_no_auth)
                val snackbar = Snackbar.i(activity.binding.rootView, message)
                snackbar.i.background = ContextCompat.getDrawable(
                    activity,
                    R.drawable.shape_snack_bar_background
                )
                // Same styling as the network error snackbar, plus a PlaylistSnackbarCallback
                // registered before it is shown.
                val callback = PlaylistSnackbarCallback(activity)
                if (snackbar.s == null) {
                    snackbar.s = ArrayList()
                }
                snackbar.s.add(callback)
                snackbar.f()
            }

            else -> Unit
        }
    }
}
