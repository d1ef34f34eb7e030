/*
 * Receives activity results for CheckVersionActivity. caseIndex picks the handler, because the two
 * cases expect different result types. Case 0 takes the Boolean grant from the notification
 * permission request, logs it with the current time, sets the push user property when the
 * permission is granted, and then resumes start-up. Any other case calls checkImage only when the
 * returned ActivityResult is RESULT_OK.
 */
package com.lanretix.pass.launcher.activity

import android.Manifest
import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import kotlinx.coroutines.launch

internal class CheckVersionPermissionResultCallback(
    private val activity: CheckVersionActivity,
    private val caseIndex: Int
) : ActivityResultCallback<Any> {
    override fun onActivityResult(result: Any) {
        @Suppress("LongMethod", "CyclomaticComplexMethod")
        when (caseIndex) {
            0 -> {
                val success = result as Boolean
                val viewModel = activity.viewModel
                val firebaseEventComponent = viewModel.firebaseEventComponent
                firebaseEventComponent.pushPermission.onPermissionDialogTap(success)
                firebaseEventComponent.pushPermission.onPermissionState(success, viewModel.timeRepository.currentTimeMillis())
                if (success) {
                    val application = viewModel.application
                    AnalyticsComponent.getInstance(application).reproUserProperty.setSettingPush(application)
                }
                // The shown flag is set to true for both outcomes. The coroutine resets it to
                // false only when a rationale should be shown, which means the user denied once
                // but can still be asked again.
                activity.viewModel.appPrefs.setNotificationPreDialogShown(true)
                activity.scope.launch {
                    if (activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                        activity.viewModel.appPrefs.setNotificationPreDialogShown(false)
                        activity.viewModel.finishLoading()
                    } else {
                        activity.viewModel.finishLoading()
                    }
                }
            }

            else -> if ((result as ActivityResult).resultCode == Activity.RESULT_OK) {
                activity.viewModel.checkImage()
            }
        }
    }
}
