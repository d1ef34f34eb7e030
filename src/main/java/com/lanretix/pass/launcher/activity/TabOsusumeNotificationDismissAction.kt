/*
 * Next-button action for the home notification pre-dialog. It logs the tap, then either queues a
 * NotificationPermissionRequest on the fragment's progress jobs (API 33 and later) or calls
 * showNotificationDialog (older versions), passing the refresh task along in both cases. The
 * dialog is dismissed after the follow-up is handed off.
 */
package com.lanretix.pass.launcher.activity

import android.app.Dialog
import android.os.Build
import dagger.hilt.android.internal.managers.ViewComponentManager

internal class TabOsusumeNotificationDismissAction(
    private val fragment: TabOsusumeFragment,
    private val context: ViewComponentManager.FragmentContextWrapper,
    private val notificationsEnabled: Boolean,
    private val postExecute: TabOsusumeRefreshTask,
    private val dialog: Dialog
) : Function0<Any> {
    override operator fun invoke(): Any {
        TabOsusumeFragment.AnalyticsNotification.getInstance(context)
            .onSmpsDialogTap("ホーム")

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            fragment.addProgressJob(
                NotificationPermissionRequest(
                    notificationsEnabled,
                    fragment,
                    context,
                    postExecute
                )
            )
        } else {
            fragment.showNotificationDialog(context, postExecute)
        }

        dialog.dismiss()
        return Unit
    }
}
