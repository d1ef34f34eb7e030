package com.lanretix.smartpass.ui.qrcode

import android.content.Intent
import android.net.Uri

class QrCodePermitAction(
    private val propertyReference: QrCodePermitFragment,
    private val creatorReference: Int
) : () -> Unit {
    override fun invoke() {
        // Zero navigates back. Any other value opens the system app-details settings for the named
        // package.
        when (creatorReference) {
            0 -> propertyReference.navigateBack()
            else -> propertyReference.startActivity(
                Intent(
                    "android.settings.APPLICATION_DETAILS_SETTINGS",
                    Uri.parse("package:com.lanretix.android.smartpass")
                )
            )
        }
    }
}
