/*
 * Routes an ActivityResult by type: TYPE_AUPAY drives an AuPayActivity and every other value
 * drives a TabVideoFragmentOld, so target must match the type or the cast throws.
 */
package com.lanretix.pass.launcher.activity

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

/**
 * Passes an activity result to the target selected by [type].
 */
class ActivityResultHandler(
    val target: Any, val type: Int
) : ActivityResultCallback<ActivityResult> {

    companion object {
        const val TYPE_AUPAY = 0
    }

    override fun onActivityResult(result: ActivityResult) {
        when(type) {
            TYPE_AUPAY -> {
                (target as AuPayActivity).apply {
                    when (result.resultCode) {
                        Activity.RESULT_OK -> viewModel.launchAuPay()
                        // Result codes other than OK and CANCELED leave the activity as it is.
                        Activity.RESULT_CANCELED -> finish()
                    }
                }
            }
            else -> {
                (target as TabVideoFragmentOld).apply {
                    if (result.resultCode == Activity.RESULT_OK)
                        // A missing data Intent or a missing extra counts as false, so only an
                        // explicit true refreshes.
                        if (result.data?.getBooleanExtra("next_saved_history", false) == true) {
                            refreshVideo(true)
                        }
                }
            }
        }
    }
}
