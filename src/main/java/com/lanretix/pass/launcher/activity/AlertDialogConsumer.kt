/*
 * Builds an alert dialog that cannot be cancelled, showing the app name, icon and the given
 * message, and hands it to the MainActivity passed to accept, which shows or stores it under the
 * screen name.
 */
package com.lanretix.pass.launcher.activity

import android.app.AlertDialog
import android.text.TextUtils
import androidx.core.util.Consumer
import com.lanretix.android.smartpass.R

class AlertDialogConsumer(
        val message: String?,
        val positiveButtonLabel: String?,
        val screenName: String?
) : Consumer<MainActivity> {
    override fun accept(t: MainActivity) {
        val alertDialogBuilder = AlertDialog.Builder(t)
        alertDialogBuilder.setTitle(R.string.app_name)
        alertDialogBuilder.setIcon(R.drawable.icon)
        alertDialogBuilder.setMessage(message)
        alertDialogBuilder.setCancelable(false)
        // A null or empty label leaves the dialog with no positive button; with a null listener,
        // tapping the button only dismisses the dialog.
        if (!TextUtils.isEmpty(positiveButtonLabel)) {
            alertDialogBuilder.setPositiveButton(positiveButtonLabel, null)
        }
        if (!TextUtils.isEmpty(null)) {
            alertDialogBuilder.setNegativeButton(null, null)
        }
        // If screenName is null, the dialog is built but never handed to the activity, so nothing
        // appears.
        screenName?.let {
            t.showOrStoreDialog(it, alertDialogBuilder.create())
        }
    }
}
