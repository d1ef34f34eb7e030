/*
 * Holds one composable lambda that draws DeviceLocationRationaleDialog with no-op dismiss and
 * settings callbacks.
 */
package com.lanretix.smartpass.ui.location

import androidx.compose.runtime.Composable

internal object ComposableSingletonsDeviceLocationRationaleDialog {
    @JvmField
    val rationaleDialogLambda =
        @Composable {
            DeviceLocationRationaleDialog({}, {})
        }
}
