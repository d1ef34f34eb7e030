/*
 * Shows the edit screen's dialogs for a given dialog state: DialogHost picks the save-success or
 * cancel dialog by the state's type and shows nothing for any other state. The success dialog
 * cannot be closed by the user and closes itself through onDismiss one second after it appears;
 * the cancel dialog asks yes or no.
 */
package com.lanretix.smartpass.ui.daily

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Alignment
import androidx.compose.ui.res.painterResource
import com.lanretix.smartpass.ui.SmartpassTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.window.DialogProperties
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.component.AlertDialogContent
import com.lanretix.smartpass.ui.component.AlertDialogWithTextBody
import kotlinx.coroutines.delay

@Composable
internal fun DialogHost(
    dialogState: EditDailyContentsViewModel.DialogState,
    onSuccessDialogDismiss: () -> Unit,
    onCancelDialogConfirm: () -> Unit,
    onCancelDialogDismiss: () -> Unit,
) {
    when (dialogState) {
        is EditDailyContentsViewModel.DialogState.SaveSuccess -> {
            SaveSuccessDialog(onDismiss = onSuccessDialogDismiss)
        }

        is EditDailyContentsViewModel.DialogState.Cancel -> {
            CancelDialog(
                onConfirm = onCancelDialogConfirm,
                onDismiss = onCancelDialogDismiss,
            )
        }

        else -> Unit
    }
}


@Composable
fun SaveSuccessDialog(onDismiss: () -> Unit) {
    // onDismissRequest does nothing, and the first two DialogProperties flags turn off closing by
    // back press and by tapping outside, so only the timed effect below closes this dialog.
    AlertDialogContent(
        onDismissRequest = {},
        properties = DialogProperties(false, false, false),
    ) {
        // The saved message is an image; its text is the image's description.
        Box(
            modifier = Modifier
                .width(327.dp)
                .height(136.dp)
                .background(SmartpassTheme.color.background.level0)
                .padding(8.dp),
            contentAlignment = Alignment.Center,
        ) {
            Image(
                painter = painterResource(R.drawable.daily_content_custom_ui_save_success_dialog),
                contentDescription = stringResource(R.string.edit_daily_contents_save_success_dialog_message),
            )
        }
    }

    // Closes the dialog automatically after one second
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so it runs once each time the dialog enters composition; if
        // the dialog leaves composition before the second is up, the coroutine is cancelled and
        // onDismiss is not called.
        delay(1000)
        onDismiss()
    }
}

@Composable
fun CancelDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    // With the default DialogProperties, a back press or outside tap also calls onDismiss, the
    // same as the no button; only the yes button reaches onConfirm.
    AlertDialogWithTextBody(
        onDismissRequest = onDismiss,
        confirmButton = stringResource(R.string.yes),
        onClickConfirmButton = onConfirm,
        dismissButtonText = stringResource(R.string.no),
        onClickDismissButton = onDismiss,
        properties = DialogProperties(),
        text = stringResource(R.string.edit_daily_contents_cancel_dialog_title),
        message = stringResource(R.string.edit_daily_contents_cancel_dialog_message)
    )
}
