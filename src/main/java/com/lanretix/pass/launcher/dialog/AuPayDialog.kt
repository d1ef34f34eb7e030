/*
 * Builds the alert dialog for each AuPayDialogActivity.DialogType by choosing title, message and
 * button texts per type and handing them to AlertDialogWithTextButtons. Two helpers style the
 * message body, one as plain centered text and one as a clickable centered link. Callers supply
 * every action, and the dialog keeps no state of its own.
 */
package com.lanretix.pass.launcher.dialog

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.window.DialogProperties
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.activity.AuPayDialogActivity
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.clickableWithSound
import com.lanretix.smartpass.ui.component.AlertDialogWithTextButtons
import com.lanretix.smartpass.ui.component.SmartpassText

@Composable
fun AuPayDialog(
    dialogType: AuPayDialogActivity.DialogType,
    showTextLink: Boolean,
    onClickConfirm: () -> Unit,
    onClickDismiss: () -> Unit,
    onClickTextLink: () -> Unit,
) {
    // These when expressions over DialogType have no else branch, so a new type must be added to
    // each of them before the code compiles.
    val confirmText = when (dialogType) {
        AuPayDialogActivity.DialogType.CONFIRM_LOGOUT -> stringResource(R.string.yes)
        AuPayDialogActivity.DialogType.RE_LOGIN -> stringResource(R.string.au_pay_re_login_dialog_positive_button)
        AuPayDialogActivity.DialogType.REQUIRED_UPDATE -> stringResource(R.string.dialog_button_ok)
    }
    // Only CONFIRM_LOGOUT gets a dismiss label. The other types pass null as dismissButtonText.
    val dismissText = when (dialogType) {
        AuPayDialogActivity.DialogType.CONFIRM_LOGOUT -> stringResource(R.string.no)
        AuPayDialogActivity.DialogType.RE_LOGIN -> null
        AuPayDialogActivity.DialogType.REQUIRED_UPDATE -> null
    }
    // Back press and outside taps are disabled in the properties below. onClickDismiss serves as
    // both onDismissRequest and the dismiss-button handler.
    AlertDialogWithTextButtons(
        onDismissRequest = onClickDismiss,
        confirmButton = confirmText,
        onClickConfirmButton = onClickConfirm,
        message = {
            when (dialogType) {
                AuPayDialogActivity.DialogType.CONFIRM_LOGOUT -> AuPayDialogMessage(stringResource(R.string.au_pay_logout_confirm_dialog_message))
                // For RE_LOGIN and REQUIRED_UPDATE, the message area shows the link only when
                // showTextLink is true. Otherwise the lambda draws nothing.
                AuPayDialogActivity.DialogType.RE_LOGIN -> {
                    if (showTextLink) {
                        AuPayDialogTextLink(stringResource(R.string.au_pay_re_login_dialog_message), onClickTextLink)
                    }
                }
                AuPayDialogActivity.DialogType.REQUIRED_UPDATE -> {
                    if (showTextLink) {
                        // REQUIRED_UPDATE reuses the re-login message string as its link text.
                        AuPayDialogTextLink(stringResource(R.string.au_pay_re_login_dialog_message), onClickTextLink)
                    }
                }
            }
        },
        dismissButtonText = dismissText,
        onClickDismissButton = onClickDismiss,
        properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
        text = when (dialogType) {
            AuPayDialogActivity.DialogType.CONFIRM_LOGOUT -> stringResource(R.string.au_pay_logout_confirm_dialog_title)
            AuPayDialogActivity.DialogType.RE_LOGIN -> stringResource(R.string.au_pay_re_login_dialog_title)
            AuPayDialogActivity.DialogType.REQUIRED_UPDATE -> stringResource(R.string.au_pay_required_update_dialog_title)
        },
    )
}

/**
 * Draws the plain message body in the primary text color and body typography, centered.
 */
@Composable
fun AuPayDialogMessage(
    message: String,
) {
    SmartpassText(
        text = message,
        color = SmartpassTheme.color.textColors().primary,
        style = SmartpassTheme.typography.body,
        textAlign = TextAlign.Center,
    )
}

/**
 * Draws centered text in the link color. A tap runs onClickTextLink through clickableWithSound.
 */
@Composable
fun AuPayDialogTextLink(
    text: String,
    onClickTextLink: () -> Unit,
) {
    SmartpassText(
        modifier = Modifier.clickableWithSound(onClick = onClickTextLink),
        text = text,
        color = SmartpassTheme.color.textColors().link,
        style = SmartpassTheme.typography.body,
        textAlign = TextAlign.Center,
    )
}
