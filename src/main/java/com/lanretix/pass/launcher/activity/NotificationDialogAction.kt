/*
 * Handles the two buttons of the home screen's notification prompt. Kind 0 logs Set, opens the
 * app's settings screen and sets pushRequested. Other kinds log Later only. Both paths mark the
 * permission as asked, dismiss the dialog and then run the refresh task, so the refresh always
 * follows the dismissal.
 */
package com.lanretix.pass.launcher.activity

import android.app.Dialog
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventComponent
import dagger.hilt.android.internal.managers.ViewComponentManager

class NotificationDialogAction(
    val fragment: TabOsusumeFragment,
    val context: ViewComponentManager.FragmentContextWrapper,
    val dialog: Dialog,
    val r: TabOsusumeRefreshTask,
    val kind: Int,
) : kotlin.jvm.functions.Function0<Unit> {
    override fun invoke() {
        if (kind != 0) {
            TabOsusumeFragment.AnalyticsNotification.notificationEvent(context)
                .onOsDialogTap(
                    "ホーム", FirebaseAnalyticsEventComponent.NotificationAgreeButton.Later
                )
            fragment.getAppSettings().setNotificationPermissionAsked(true)
            dialog.dismiss()
            r.run()
            return
        }
        TabOsusumeFragment.AnalyticsNotification.notificationEvent(context)
            .onOsDialogTap(
                "ホーム", FirebaseAnalyticsEventComponent.NotificationAgreeButton.Set
            )
        fragment.startActivity(fragment.notificationPermissionManager.createAppSettingsIntent())
        fragment.getAppSettings().setNotificationPermissionAsked(true)
        fragment.pushRequested = true
        dialog.dismiss()
        r.run()
    }
}
