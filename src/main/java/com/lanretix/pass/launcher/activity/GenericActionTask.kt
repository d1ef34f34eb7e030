/*
 * Runs one of two deferred UI actions chosen by action type, casting its untyped arguments to what
 * that branch needs. Type 0 shows a long toast about music skips on the main activity. Any other
 * type calls a JavaScript callback in a web view fragment with two strings.
 */
package com.lanretix.pass.launcher.activity

import android.widget.Toast
import com.lanretix.android.smartpass.R

class GenericActionTask(
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val actionType: Int,
    private val thirdArg: Any?
) : Runnable {
    override fun run() {
        when (actionType) {
            0 -> { // MAIN_ACTIVITY_SKIP
                val activity = secondArg as MainActivity
                // A null flag counts as false here, so it leads to the remaining-count message.
                if (firstArg as Boolean? == true) {
                    Toast.makeText(
                        activity.applicationContext,
                        activity.getString(R.string.music_player_limit_skip_count),
                        Toast.LENGTH_LONG
                    ).show()
                } else {
                    // A missing count shows as 0 in the remaining-skips message.
                    val remaing = (thirdArg as Int?) ?: 0
                    Toast.makeText(
                        activity.applicationContext,
                        activity.getString(R.string.music_player_rest_of_skip_count, remaing),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            else -> { // WEBVIEW_DEVICE_INFO
                val activity = firstArg as WebViewFragment
                activity.evaluateScript("javascript:window.callbackNaviDeviceInfo('${secondArg as String}', '${thirdArg as String}')")
            }
        }
    }
}
