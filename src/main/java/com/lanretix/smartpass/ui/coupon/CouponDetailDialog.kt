/*
 * Shows at most one dialog on the coupon detail screen, picked from the dialogType of a Success UI
 * state; every other state, or a null dialogType, shows nothing. The three message-only dialogs go
 * through ShowMessageDialog, where closing and pressing the button both call clearBarcodeCard.
 * CONFIRM_GOT_AU_PAY_COUPON instead requires a yes or no answer and passes it to
 * onClickConfirmGotCouponDialog. Nothing here holds state, so a dialog stays on screen for as long
 * as uiState keeps the same dialogType.
 */
package com.lanretix.smartpass.ui.coupon

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.AlertDialogWithConfirm
import com.lanretix.smartpass.ui.component.AlertDialogWithTextButtons
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.VerticalSpacer

/**
 * Shared single-button dialog. Closing it and pressing its button both dismiss the dialog, so
 * dismissing counts the same as confirming. If viewModel is null, both actions do nothing.
 */
@Composable
private fun ShowMessageDialog(
    viewModel: TabCouponDetailViewModel?,
    @StringRes
    titleRes: Int,
    @StringRes
    buttonRes: Int,
    style: ButtonStyle,
) {
    // Default DialogProperties keep back press and outside taps enabled, and both lead to
    // onDismissRequest. Modifier.weight is a member of the row or column scope that the
    // confirmButton slot provides, so the button takes up the free width there.
    AlertDialogWithConfirm(
        onDismissRequest = { viewModel?.clearBarcodeCard() },
        properties = DialogProperties(),
        text = stringResource(id = titleRes),
        confirmButton = {
            Button(
                text = stringResource(id = buttonRes),
                onClick = { viewModel?.clearBarcodeCard() },
                modifier = Modifier.weight(1f),
                style = style,
                size = ButtonSize.Medium,
            )
        },
    )
}

/**
 * viewModel defaults to null so this can be drawn from uiState alone. In that case every button
 * and dismiss action does nothing.
 */
@Composable
internal fun CouponDetailDialogs(
    viewModel: TabCouponDetailViewModel? = null,
    uiState: TabCouponDetailViewModel.UiState,
) {
    // After this return, uiState is smart-cast to Success, which is what allows dialogType to be
    // read on the next line.
    if (uiState !is TabCouponDetailViewModel.UiState.Success) return
    // A null dialogType means no dialog is pending, so nothing is composed.
    val dialogType = uiState.dialogType ?: return

    // Every branch shows a dialog. None of them clears dialogType itself; that is left to the view
    // model callbacks.
    when (dialogType) {
        // Favorite update failures get an OK label and the Filled style.
        TabCouponDetailViewModel.UiState.Success.DialogType.UPDATE_FAVORITE_FAILED -> ShowMessageDialog(
            viewModel = viewModel,
            titleRes = R.string.coupon_detail_update_favorite_failed,
            buttonRes = R.string.dialog_button_ok,
            style = ButtonStyle.Filled,
        )

        // Uses the same OK button and Filled style as the failure case. Only the message text
        // differs.
        TabCouponDetailViewModel.UiState.Success.DialogType.UPDATE_FAVORITE_OVER_LIMIT -> ShowMessageDialog(
            viewModel = viewModel,
            titleRes = R.string.coupon_detail_update_favorite_over_limit,
            buttonRes = R.string.dialog_button_ok,
            style = ButtonStyle.Filled,
        )

        // Unlike the two favorite dialogs, this one uses the finish label and the Outlined style.
        TabCouponDetailViewModel.UiState.Success.DialogType.ISSUE_COUPON_FAILED -> ShowMessageDialog(
            viewModel = viewModel,
            titleRes = R.string.coupon_detail_issue_coupon_failed,
            buttonRes = R.string.dialog_button_finish,
            style = ButtonStyle.Outlined,
        )

        // This dialog cannot be dismissed by back press, by an outside tap, or through
        // onDismissRequest, which is empty. The user must answer yes or no, and that answer is passed
        // on as hasGottenCoupon.
        TabCouponDetailViewModel.UiState.Success.DialogType.CONFIRM_GOT_AU_PAY_COUPON -> AlertDialogWithTextButtons(
            onDismissRequest = {},
            confirmButton = stringResource(id = R.string.yes),
            onClickConfirmButton = { viewModel?.onClickConfirmGotCouponDialog(hasGottenCoupon = true) },
            dismissButtonText = stringResource(id = R.string.no),
            onClickDismissButton = { viewModel?.onClickConfirmGotCouponDialog(hasGottenCoupon = false) },
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
            ),
            text = stringResource(id = R.string.au_pay_confirm_got_coupon_dialog_title),
            message = {
                Column {
                    // The first line is the main message, centered across the full dialog width in
                    // bodyL.
                    SmartpassText(
                        text = stringResource(id = R.string.au_pay_confirm_got_coupon_dialog_message_1),
                        style = SmartpassTheme.typography.bodyL,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth(),
                    )
                    // Gap in the units VerticalSpacer takes, placed between the main message and
                    // the smaller note.
                    VerticalSpacer(height = 16)
                    // The second message is shown as a note in the smaller labelXS style, also
                    // centered.
                    SmartpassText(
                        text = stringResource(id = R.string.au_pay_confirm_got_coupon_dialog_message_2),
                        style = SmartpassTheme.typography.labelXS,
                        textAlign = TextAlign.Center,
                        modifier = Modifier.fillMaxWidth(),
                    )
                }
            },
        )
    }
}
