/*
 * Opens a screen outside this app when invoked as a no-argument callback. Mode 0 opens the system
 * settings details screen for this app. Any other mode hands a fixed web address to ACTION_VIEW,
 * so the system picks the app that opens it.
 */
package com.lanretix.smartpass.ui.phoneauth

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings

class PhoneAuthExternalLaunchAction(
    private val context: Context,
    private val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    // The package: scheme with this app's own package name tells the settings
                    // screen which app's details to show.
                    data = Uri.parse("package:${context.packageName}")
                }
                context.startActivity(intent)
            }

            else -> {
                context.startActivity(Intent(
                    Intent.ACTION_VIEW, Uri.parse(
                        "https://app.adjust.com/YOUR_ADJUST_TRACKER_TOKEN?tb=external&deep_link=auwallet%3A%2F%2Fqr-pay"
                    )
                ))
            }
        }
    }
}
