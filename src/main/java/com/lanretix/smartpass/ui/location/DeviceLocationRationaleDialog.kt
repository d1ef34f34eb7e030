/*
 * Shows a modal alert that explains device location use, with a title, an image and a centered
 * message, and a button that leads to settings. The caller owns visibility: this composable keeps
 * no state and only forwards clicks to the two callbacks it receives.
 */
package com.lanretix.smartpass.ui.location

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.DialogProperties
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.AlertDialogWithTextButtons
import com.lanretix.smartpass.ui.component.SmartpassText

@Composable
fun DeviceLocationRationaleDialog(
    onDismissRequest: () -> Unit,
    onClickSetting: () -> Unit
) {
    // The close button and a dismiss request both call onDismissRequest, and DialogProperties asks
    // that back press and outside taps not dismiss, so closing is meant to go through the buttons.
    AlertDialogWithTextButtons(
        onDismissRequest = onDismissRequest,
        confirmButton = stringResource(R.string.common_move_to_setting),
        onClickConfirmButton = onClickSetting,
        dismissButtonText = stringResource(R.string.common_close),
        onClickDismissButton = onDismissRequest,
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        ),
        text = stringResource(R.string.device_location_rationale_title),
        message = {
            Image(
                painter = painterResource(R.drawable.image_device_location_rationale),
                contentDescription = null
            )

            SmartpassText(
                text = stringResource(R.string.device_location_rationale_message),
                textAlign = TextAlign.Center,
                style = SmartpassTheme.typography.body
            )
        }
    )
}
