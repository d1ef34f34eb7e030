/*
 * Builds a composable that renders the settings dialog with empty dismiss and setting callbacks.
 */
package com.lanretix.smartpass.ui.notificationdialog

import androidx.compose.runtime.Composable

internal object NotificationSettingDialogLambda {
    val instance: @Composable () -> Unit = {
        NotificationSettingDialog(
            onDismissRequest = {},
            onClickSetting = {},
        )
    }
}
