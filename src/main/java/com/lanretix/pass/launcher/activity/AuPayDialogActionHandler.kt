/*
 * Runs the action for a button of AuPayDialogActivity, chosen by the button type and the dialog's
 * DialogType. For TYPE_ACTION it starts logout on CONFIRM_LOGOUT, restarts the application at the
 * version check on RE_LOGIN and closes the dialog on REQUIRED_UPDATE. Any other type is treated as
 * the link button, which opens the manager's pending message as a URI with ACTION_VIEW and then
 * closes the dialog.
 */
package com.lanretix.pass.launcher.activity

import android.content.Intent
import android.net.Uri
import com.lanretix.pass.launcher.application.SmapassApplication

class AuPayDialogActionHandler(
    val dialogType: AuPayDialogActivity.DialogType,
    val activity: AuPayDialogActivity,
    val type: Int
) : () -> Unit {

    companion object {
        const val TYPE_ACTION = 0
        const val TYPE_LINK = 1
    }

    override fun invoke() {
        when(type) {
            TYPE_ACTION -> {
                when (dialogType) {
                    AuPayDialogActivity.DialogType.CONFIRM_LOGOUT -> {
                        activity.startActivity(
                            LogoutActivity.createIntent(
                                activity,
                                false
                            )
                        )
                    }
                    AuPayDialogActivity.DialogType.RE_LOGIN -> {
                        // If the cast yields null, the restart is skipped and the dialog stays
                        // open.
                        val application = activity.application as SmapassApplication?
                        application?.restartToVersionCheck(true, null)
                    }
                    AuPayDialogActivity.DialogType.REQUIRED_UPDATE -> {
                        activity.finish()
                    }
                }
            }
            else -> {
                when (dialogType) {
                    AuPayDialogActivity.DialogType.CONFIRM_LOGOUT -> {
                        // DO NOTHING
                    }
                    AuPayDialogActivity.DialogType.RE_LOGIN,
                    AuPayDialogActivity.DialogType.REQUIRED_UPDATE -> {
                        // ブラウザを起動
                        activity.auPayManager.pendingMessage?.let {
                            val action = Intent(Intent.ACTION_VIEW, Uri.parse(it))
                            // The Intent is started from the application context, not an Activity,
                            // and Android only allows that with FLAG_ACTIVITY_NEW_TASK.
                            action.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            activity.auPayManager.application.startActivity(action)
                        }
                        // Runs whether or not a pending message was present.
                        activity.finish()
                    }
                }
            }
        }
    }
}
