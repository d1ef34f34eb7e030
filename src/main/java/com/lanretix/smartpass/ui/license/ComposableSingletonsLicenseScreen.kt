/*
 * Holds a sample composable that shows LicenseScreen with a long, repeated text containing URLs.
 */
package com.lanretix.smartpass.ui.license

import androidx.compose.runtime.Composable

internal val sampleLicenseLambda: @Composable () -> Unit = {
    LicenseScreen(
        title = "Sample License",
        description = ("any license\n".repeat(10)
                + "https://google.com\n").repeat(10)
    )
}
