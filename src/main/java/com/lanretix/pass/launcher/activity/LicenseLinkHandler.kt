/*
 * Handles a URL from the license screen. Kind 0 stores it in the screen's licenseText state. Other
 * kinds open it with an ACTION_VIEW intent.
 */
package com.lanretix.pass.launcher.activity

import android.content.Intent
import android.net.Uri

class LicenseLinkHandler(
    val activity: LicenseActivity,
    val kind: Int,
) : (String) -> Unit {
    override fun invoke(url: String) {
        when (kind) {
            0 -> {
                activity.licenseText.value = url
                return
            }

            else -> {
                activity.startActivity(Intent("android.intent.action.VIEW", Uri.parse(url)))
                return
            }
        }
    }
}
