/*
 * Turns the multiple-coupon view model's DialogState into the matching dialog. Close renders
 * nothing, IssueFailed shows a one-button error alert, and SaveOrDiscardChanges shows a two-button
 * choice. Every button and dismiss callback goes back to the view model through a safe call, so a
 * null view model, as in previews, makes these dialogs inert. Whether a dialog stays on screen
 * depends only on the DialogState the caller passes in.
 */
package com.lanretix.smartpass.ui.multiplecoupon

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.AlertDialogWithConfirm
import com.lanretix.smartpass.ui.component.AlertDialogContent
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.surfaceNoClick
import com.lanretix.smartpass.ui.multiplecoupon.TabMultipleCouponSelectionViewModel.DialogState

@Composable
fun IssueFailedDialog(
    viewModel: TabMultipleCouponSelectionViewModel?,
    errorType: DialogState.IssueFailed.ErrorType,
    couponTitle: String
) {
    // The when is used as a value, so it must cover all four ErrorType constants, and a new
    // constant without a branch will not compile.
    val messageRes = when(errorType) {
        DialogState.IssueFailed.ErrorType.HAS_NO_STOCK ->
            R.string.multiple_coupon_dialog_has_no_stock

        DialogState.IssueFailed.ErrorType.OUTSIDE_PERIOD ->
            R.string.multiple_coupon_dialog_outside_period
        DialogState.IssueFailed.ErrorType.COUPON_USED ->
            R.string.multiple_coupon_dialog_coupon_used

        DialogState.IssueFailed.ErrorType.OTHER ->
            R.string.multiple_coupon_dialog_other
    }

    // Default DialogProperties keep back-press and outside-tap dismissal enabled, unlike the
    // save-or-discard dialog below.
    val properties = DialogProperties()
    // The coupon title is passed as the format argument, so it is filled into whichever message
    // was chosen. For example, OUTSIDE_PERIOD formats the outside-period string with that title.
    val message = stringResource(id = messageRes, couponTitle)
    // Dismissal and the OK button call the same handler, so the view model sees one event
    // whichever way the user closes the alert.
    AlertDialogWithConfirm(
        onDismissRequest = { viewModel?.onIssueFailedDialogDismissRequest() },
        confirmButton = {
            Button(
                modifier = Modifier.weight(1f),
                text = stringResource(id = R.string.dialog_button_ok),
                onClick = { viewModel?.onIssueFailedDialogDismissRequest() },
                size = ButtonSize.Medium,
                style = ButtonStyle.Filled
                )
        },
        properties = properties,
        text = message
    )
}

/**
 * The model defaults to null so the composable can be rendered with only a state, as the preview
 * does.
 */
@Composable
fun DialogStateContent(
    model: TabMultipleCouponSelectionViewModel? = null,
    dialogState: DialogState
) {
    // Each state selects at most one dialog. For example, IssueFailed(OTHER, title) shows the
    // generic failure message with that title.
    when (dialogState) {
        is DialogState.Close -> Unit
        is DialogState.IssueFailed -> {
            IssueFailedDialog(
                model,
                dialogState.errorType,
                dialogState.couponTitle
            )
        }
        is DialogState.SaveOrDiscardChanges -> {
            // Only the view model is passed, because this dialog takes no data from its state.
            SaveOrDiscardChangesDialog(model)
        }
    }
}

/**
 * onDismissRequest does nothing, and back and outside-tap dismissal are off. The dialog therefore
 * leaves only when the view model changes the DialogState after Save or Discard is pressed.
 */
@Composable
fun SaveOrDiscardChangesDialog(
    viewModel: TabMultipleCouponSelectionViewModel?,
) {
    // The layout is a centred prompt above a column of full-width buttons, with the filled Save
    // button first and the outlined Discard button second.
    AlertDialogContent(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
        ),
        content = {
            Column(
                modifier = Modifier.padding(
                    vertical = 24.dp
                ),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                content = {
                    SmartpassText(
                        stringResource(id = R.string.multiple_coupon_dialog_save_or_discard_changes),
                        modifier = Modifier.padding(
                            horizontal = 11.dp
                        ),
                        color = SmartpassTheme.colors.contentColors.primary,
                        textAlign = TextAlign.Center,
                        style = SmartpassTheme.typography.body
                    )
                    Column(
                        modifier = Modifier.padding(
                            horizontal = 16.dp
                        ),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                        horizontalAlignment = Alignment.Start,
                        content = {
                            Button(
                                modifier = Modifier
                                    .fillMaxWidth(),
                                text = stringResource(id = R.string.multiple_coupon_dialog_save_changes),
                                onClick = { viewModel?.onSaveOrDiscardSaveButtonClick() },
                                size = ButtonSize.Medium,
                                style = ButtonStyle.Filled
                            )
                            Button(
                                modifier = Modifier.fillMaxWidth(),
                                text = stringResource(id = R.string.multiple_coupon_dialog_discard_changes),
                                onClick = { viewModel?.onSaveOrDiscardDiscardButtonClick() },
                                size = ButtonSize.Medium,
                                style = ButtonStyle.Outlined
                            )
                        }
                    )
                }
            )
        }
    )
}

/**
 * This preview passes Close, so it shows only the themed surface, with no dialog and no view
 * model.
 */
@Preview
@Composable
private fun PreviewHasMultipleCouponSelectionDialog() {
    SmartpassTheme {
        surfaceNoClick(Modifier.fillMaxSize()) {
            DialogStateContent(
                dialogState = DialogState.Close
            )
        }
    }
}
