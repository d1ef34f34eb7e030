/*
 * A zero-argument action bound to a QrCodePermitFragment, where kind 0 navigates back and any
 * other kind opens the system application-details settings screen for the package named in the
 * URI.
 */
package com.lanretix.smartpass.ui.qrcode

import android.content.Intent
import android.net.Uri
import android.provider.Settings

class QrCodePermitAction(
    private val fragment: QrCodePermitFragment,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> fragment.navigateBack()
            else -> fragment.startActivity(
                Intent(
                    Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:com.lanretix.android.smartpass")
                )
            )
        }
    }
}
