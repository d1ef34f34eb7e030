/*
 * Decides how to ask for notification permission on the home tab. Without the custom dialog, it
 * marks the permission as asked, logs an OS dialog impression and requests POST_NOTIFICATIONS with
 * request code 1, which returns in the fragment's permission result. Otherwise it shows the
 * fragment's own dialog.
 */
package com.lanretix.pass.launcher.activity

import dagger.hilt.android.internal.managers.ViewComponentManager

class NotificationPermissionRequest(
    val showDialog: Boolean,
    val fragment: TabOsusumeFragment,
    val context: ViewComponentManager.FragmentContextWrapper,
    val postExecute: TabOsusumeRefreshTask,
) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        if (!showDialog) {
            fragment.getAppSettings().setNotificationPermissionAsked(true)
            TabOsusumeFragment.AnalyticsNotification.notificationEvent(context)
                .onOsDialogImp("ホーム")
            fragment.requestPermissions(arrayOf("android.permission.POST_NOTIFICATIONS"), 1)
            return
        }
        fragment.showNotificationDialog(context, postExecute)
    }
}
