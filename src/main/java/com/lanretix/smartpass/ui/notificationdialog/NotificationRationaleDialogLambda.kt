/*
 * Builds a composable that renders the rationale dialog from the default pre-dialog model. It
 * passes no image loader and uses empty dismiss and next callbacks.
 */
package com.lanretix.smartpass.ui.notificationdialog

import androidx.compose.runtime.Composable
import com.lanretix.smartpass.core.model.defaultPushPreDialog

internal object NotificationRationaleDialogLambda {
    val instance: @Composable () -> Unit = {
        val pushNotificationDialog = defaultPushPreDialog()

        val pushPreDialogInfo = PushPreDialogInfo(
            imageUrl = pushNotificationDialog.imageUrl.selectUrl(false),
            text = pushNotificationDialog.text
        )

        showRationaleDialog(
            pushPreDialogInfo = pushPreDialogInfo,
            imageLoader = null,
            onDismissRequest = {},
            onClickNext = {},
        )
    }
}
