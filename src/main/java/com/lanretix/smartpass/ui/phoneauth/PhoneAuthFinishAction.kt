/*
 * Ends PhoneAuthActivity as a callback. Mode 0 reports RESULT_OK to the caller and any other mode
 * reports RESULT_CANCELED. setResult runs before finish so the result reaches the caller.
 */
package com.lanretix.smartpass.ui.phoneauth

import android.app.Activity

class PhoneAuthFinishAction(
    private val activity: PhoneAuthActivity,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
            }

            else -> {
                activity.setResult(Activity.RESULT_CANCELED)
                activity.finish()
            }
        }
    }
}
