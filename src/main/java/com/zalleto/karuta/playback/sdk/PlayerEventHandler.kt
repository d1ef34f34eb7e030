/*
 * Turns player-detail events into actions on the activity: it dispatches call-to-action events,
 * builds and queues a popup on the playback service, opens links in an external viewer, and shows
 * styled snackbars. Singleton events are matched by equality, and links by type. Any other event
 * is ignored. The popup branch holds the dialog queue's lock, so the duplicate check, the
 * reordering and the show or dismiss happen as one step.
 */
package com.zalleto.karuta.playback.sdk

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.lanretix.android.smartpass.R
import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailActivity
import kotlin.collections.sortedWith

class PlayerEventHandler(private val activity: PlayerDetailActivity) {

    fun handle(event: PlayerDetailEvent) {
        when (event) {
            // This branch only forwards a call-to-action event with the "over the limit" reason.
            HideLoadingEvent.INSTANCE -> {
                activity.eventDispatcher.value.dispatch(ShowCallToActionEvent("over the limit"))
            }

            DismissDialogEvent.INSTANCE -> {
                // Each withSkipLimitContent call receives the previous popupData and its result
                // replaces it, so the calls build on one another in this order.
                val popup = PopupState()
                // Apply the dialog's preset option groups
                popup.popupData = PopupConfig.withSkipLimitContent(popup.popupData, 1048569)
                popup.popupData = PopupConfig.withSkipLimitContent(popup.popupData, 1048551)
                popup.popupData = PopupConfig.withSkipLimitContent(popup.popupData, 1023999)
                popup.popupData = PopupConfig.withSkipLimitContent(popup.popupData, 655359)
                popup.popupData = PopupConfig.withSkipLimitContent(popup.popupData, 1048543)
                popup.popupData = PopupConfig.withSkipLimitContent(popup.popupData, 1046527)
                popup.popupData = PopupConfig.withSkipLimitContent(popup.popupData, 1044479)
                popup.popupData = PopupConfig.withSkipLimitContent(popup.popupData, 524287)
                popup.controller = PlayerDetailActivityHolder(activity)
                popup.popupData = PopupConfig.withSkipLimitContent(popup.popupData, 1048574)
                val dialogQueue = activity.playbackService.value
                synchronized(dialogQueue) {
                    // Queue the popup once per id and show the highest ranked one
                    if (dialogQueue.enabled && dialogQueue.queue.none { it.requestCode == popup.requestCode }) {
                        dialogQueue.queue.add(popup)
                        if (dialogQueue.queue.isNotEmpty()) {
                            // sortedByDescending is stable, so popups with equal priority keep
                            // their queue order; for example, priorities [2, 5a, 5b] sort to [5a,
                            // 5b, 2].
                            val sorted = dialogQueue.queue.sortedByDescending { it.priority }
                            // current is the head of the queue before reordering, which is the
                            // popup treated as on screen when a dialog is showing.
                            val current = dialogQueue.queue.firstOrNull()
                            val next = sorted.firstOrNull()
                            if (current != null && next != null) {
                                // With nothing showing, the queue is replaced by the sorted order
                                // and the top popup is shown.
                                if (!dialogQueue.isShowing) {
                                    dialogQueue.queue.clear()
                                    dialogQueue.queue.addAll(sorted)
                                    dialogQueue.showDialog(next)
                                } else if (current !== next) {
                                    // The old dialog is dismissed by its request code before the
                                    // queue is rebuilt and the new head is shown.
                                    dialogQueue.dismissDialog(current.requestCode)
                                    dialogQueue.queue.clear()
                                    dialogQueue.queue.addAll(sorted)
                                    dialogQueue.showDialog(next)
                                }
                            }
                        }
                    }
                }
                // This is dispatched after the lock is released, whether or not the popup was
                // queued.
                activity.eventDispatcher.value.dispatch(ShowCallToActionEvent("meet the limit"))
            }

            is OpenLinkAction -> {
                try {
                    // The Intent names no component, so the system resolves any app that handles
                    // VIEW for this URI.
                    activity.startActivity(Intent().apply {
                        action = Intent.ACTION_VIEW
                        data = Uri.parse(event.link)
                    })
                } catch (e: ActivityNotFoundException) {
                    // No app can open this link; the tap is ignored.
                }
            }

            ShowPlaylistNotAvailableDialog -> {
                val message = activity.getString(R.string.error_msg_not_network)
                // The short-duration snackbar gets a custom background drawable before it is
                // shown.
                val snackbar = Snackbar.make(activity.binding.rootView, message, Snackbar.LENGTH_SHORT)
                snackbar.view.background = ContextCompat.getDrawable(
                    activity,
                    R.drawable.shape_snack_bar_background
                )
                snackbar.show()
            }

            PlaylistNoAuthEvent -> {
                val message = activity.getString(R.string.error_msg_playlist_no_auth)
                val snackbar = Snackbar.make(activity.binding.rootView, message, Snackbar.LENGTH_SHORT)
                snackbar.view.background = ContextCompat.getDrawable(
                    activity,
                    R.drawable.shape_snack_bar_background
                )
                // Unlike the network-error snackbar, this one gets a callback built with the
                // activity, which Snackbar notifies when it is shown and dismissed.
                val callback = PlaylistSnackbarCallback(activity)
                snackbar.addCallback(callback)
                snackbar.show()
            }

            else -> Unit
        }
    }
}
