/*
 * Handles the two buttons of the notification pre-dialog that CheckVersionActivity shows: case 0
 * is the proceed button and any other case is the decline button. Both first clear the view
 * model's dialog state and the compose view's flag, so the dialog goes away. Proceed asks for
 * POST_NOTIFICATIONS at runtime on Android 13 (API 33) and later, and sends older devices to the
 * app settings screen. Decline records the choice and continues start-up through finishLoading.
 */
package com.lanretix.pass.launcher.activity

import android.Manifest
import android.os.Build
import com.lanretix.smartpass.ui.notificationdialog.NotificationPreDialogComposeView
import kotlinx.coroutines.launch

internal class CheckVersionNotificationDialogAction(
    private val activity: CheckVersionActivity,
    private val view: NotificationPreDialogComposeView,
    private val caseIndex: Int
) : Function0<Any> {
    @Suppress("LongMethod", "CyclomaticComplexMethod")
    override operator fun invoke(): Any {
        return when (caseIndex) {
            0 -> {
                activity.viewModel.showNotificationDialogState.value = false
                view.showNotificationPreDialogComposeView = false
                // The runtime notification permission exists only from API 33, so older versions
                // fall back to the system settings screen.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    activity.viewModel.firebaseEventComponent.pushPermission.onPreDialogTap("次へすすむ")
                    activity.viewModel.firebaseEventComponent.pushPermission.onPermissionDialogImpression()
                    activity.requestNotificationPermissionLauncher.launch(
                        Manifest.permission.POST_NOTIFICATIONS
                    )
                } else {
                    activity.viewModel.firebaseEventComponent.pushPermission.onPreDialogTap("設定する")
                    activity.viewModel.appPrefs.setNotificationPreDialogShown(true)
                    activity.startActivity(activity.notificationPermissionManager.createAppSettingsIntent())
                    // The check runs right after startActivity, so this path finishes loading only
                    // if notifications are already enabled when the coroutine runs.
                    activity.scope.launch {
                        if (activity.notificationPermissionManager.isEnabled) {
                            activity.viewModel.finishLoading()
                        }
                    }
                }
                Unit
            }

            else -> {
                activity.viewModel.showNotificationDialogState.value = false
                view.showNotificationPreDialogComposeView = false
                // Only devices below API 33 log the decline tap and set the shown flag at this
                // point.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    activity.viewModel.firebaseEventComponent.pushPermission.onPreDialogTap("あとで")
                    activity.viewModel.appPrefs.setNotificationPreDialogShown(true)
                }
                activity.scope.launch {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // If the system reports that a rationale should be shown, the shown flag
                        // is reset to false. In every branch, start-up resumes through
                        // finishLoading.
                        if (activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                            activity.viewModel.appPrefs.setNotificationPreDialogShown(false)
                            activity.viewModel.finishLoading()
                        } else {
                            activity.viewModel.finishLoading()
                        }
                    } else {
                        activity.viewModel.finishLoading()
                    }
                }
                Unit
            }
        }
    }
}
