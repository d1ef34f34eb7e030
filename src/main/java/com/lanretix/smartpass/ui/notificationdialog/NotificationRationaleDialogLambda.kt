package com.lanretix.smartpass.ui.notificationdialog

import androidx.compose.runtime.Composable
import com.lanretix.smartpass.core.model.createDefault

/**
 * Renders the rationale dialog with default content, no image loader and no-op callbacks, so
 * pressing its buttons does nothing.
 */
internal object NotificationRationaleDialogLambda {
    val instance: @Composable () -> Unit = {
        val pushNotificationDialog = createDefault()

        val pushPreDialogInfo = PushPreDialogInfo(
            imageUrl = pushNotificationDialog.imageUrl.resolve(false),
            notificationPermissionNotGranted = pushNotificationDialog.text
        )

        showRationaleDialog(
            pushPreDialogInfo = pushPreDialogInfo,
            imageLoader = null,
            onDismissRequest = {},
            onClickNext = {},
        )
    }
}
