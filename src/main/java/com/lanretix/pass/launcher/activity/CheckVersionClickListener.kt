package com.lanretix.pass.launcher.activity

import android.content.DialogInterface
import android.text.TextUtils
import com.lanretix.pass.launcher.application.InitializeXml
import com.lanretix.smartpass.ui.setup.CheckVersionViewModel

/**
 * Dialog button listener of [CheckVersionActivity].
 *
 * Kinds:
 *  0 -> open the update link (or the store page when empty) and finish
 *  1 -> open the promoted update URL and finish
 *  else -> retry the VTKT check after a network error
 */

class CheckVersionClickListener(
    val activity: CheckVersionActivity,
    val data: Any?,
    val kind: Int
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                // The tap is logged before navigating. Kind 0 passes null as the second argument,
                // while kind 1 passes true.
                CheckVersionActivity.Analytics.from(activity).updateDialogs
                    .onSmpsDialogTap("\u30b9\u30d7\u30e9\u30c3\u30b7\u30e5", null)

                // data must be a String; null throws here. An empty link falls back to the store
                // page.
                if (TextUtils.isEmpty(data as String)) {
                    activity.openUrl("https://play.google.com/store/apps/details?id=com.example.launcher")
                } else {
                    activity.openUrl(data as String)
                }
                activity.finish()
            }
            1 -> {
                CheckVersionActivity.Analytics.from(activity).updateDialogs
                    .onSmpsDialogTap("\u30b9\u30d7\u30e9\u30c3\u30b7\u30e5", true)

                activity.openUrl((data as InitializeXml.ErrorKind.PromoteUpdate).url)
                activity.finish()
            }
            else -> {
                // Retries with the vtkt carried by the error state. The activity is not finished.
                activity.viewModel.checkVtkt((data as CheckVersionViewModel.UiState.CheckVtktNetworkConnectionError).vtkt)
            }
        }
    }
}
