/*
 * Handles a CheckVersionActivity dialog button. The option fixed at construction picks the action,
 * and the pressed button index is not read. Options retry through refresh, finish the activity,
 * open the portal page and then finish, start lolaLogin, or fetch the principal.
 */
package com.lanretix.pass.launcher.activity

import android.content.DialogInterface

internal class CheckVersionDialogListener(
    private val activity: CheckVersionActivity,
    private val option: Int
) : DialogInterface.OnClickListener {
    @Suppress("LongMethod", "CyclomaticComplexMethod")
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // Options 1, 5, 8 and any value outside 0 to 10 only finish. Options 4 and 7 only refresh.
        // Options 2 and 6 both open the portal page and finish. Options 9 and 10 both call
        // lolaLogin.
        when (option) {
            0 -> {
                // Option 0 logs the dialog tap with false before it retries through refresh.
                CheckVersionActivity.Analytics.from(activity).updateDialogs
                    .onSmpsDialogTap("スプラッシュ", false)
                activity.viewModel.refresh()
            }

            1 -> activity.finish()

            2 -> {
                activity.openUrl("https://portal.example/home")
                activity.finish()
            }

            8 -> activity.finish()

            9 -> {
                activity.viewModel.lolaLogin(activity)
            }

            10 -> {
                activity.viewModel.lolaLogin(activity)
            }

            4 -> activity.viewModel.refresh()
            5 -> activity.finish()

            3 -> {
                activity.viewModel.getPrincipal()
            }

            6 -> {
                activity.openUrl("https://portal.example/home")
                activity.finish()
            }
            7 -> activity.viewModel.refresh()
            else -> activity.finish()
        }
    }
}
