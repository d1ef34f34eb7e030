/*
 * Shows a fixed-width confirmation dialog with a centered message above two full-width stacked
 * buttons. StateDialog reads a nullable dialog state and shows nothing when it is null. Otherwise
 * it passes the barcode card's title as the message and routes dismiss, confirm and cancel into
 * action objects built from the view model and that state. MultipleCouponBarcodeDialog wraps
 * confirm and cancel so each runs its own callback first and then onDismiss. The dismiss action
 * therefore runs after either button as well as on a dismiss request.
 */
package com.lanretix.smartpass.ui.multiplecoupon

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties
import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.AlertDialogContent
import com.lanretix.smartpass.ui.component.Button
import com.lanretix.smartpass.ui.component.ButtonSize
import com.lanretix.smartpass.ui.component.ButtonStyle
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.coupon.CouponBarcodeCard

/**
 * Because both button paths end by calling onDismiss, callers should put their closing logic only
 * in onDismiss and keep onConfirm and onCancel to the button's own effect.
 */
@Composable
fun MultipleCouponBarcodeDialog(
    message: String,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    // Back press and taps outside are turned off, so the two buttons are the user's way to close
    // the dialog.
    AlertDialogContent(
        onDismissRequest = onDismiss,
        modifier = Modifier.width(312.dp),
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false
        )
    ) {
        // Both buttons close the dialog after running their own action
        DialogContent(
            message = message,
            onConfirm = {
                onConfirm()
                onDismiss()
            },
            onCancel = {
                onCancel()
                onDismiss()
            }
        )
    }
}

/**
 * The callbacks go straight to the buttons with no wrapping, so any closing step must already be
 * part of them.
 */
@Composable
fun DialogContent(
    message: String,
    onConfirm: () -> Unit,
    onCancel: () -> Unit
) {
    Column(
        modifier = Modifier.padding(
            horizontal = 16.dp,
            vertical = 24.dp
        ),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The message is passed as a format argument to the string resource, so it shows only
        // where that resource has a placeholder for it.
        SmartpassText(
            text = stringResource(
                R.string.multiple_coupon_barcode_dialog_message,
                message
            ),
            style = SmartpassTheme.typography.body,
            color = SmartpassTheme.color.text().primary,
            textAlign = TextAlign.Center
        )
        // Both buttons fill the column's width, so the start alignment here has no visible effect
        // on them.
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Button(
                text = stringResource(R.string.multiple_coupon_barcode_confirm_button),
                modifier = Modifier.fillMaxWidth(),
                onClick = onConfirm,
                style = ButtonStyle.Filled,
                size = ButtonSize.Medium
            )
            Button(
                text = stringResource(R.string.cancel),
                modifier = Modifier.fillMaxWidth(),
                onClick = onCancel,
                style = ButtonStyle.Outlined,
                size = ButtonSize.Medium
            )
        }
    }
}

@Composable
internal fun StateDialog(
    state: MultipleCouponBarcodeViewModel.DialogState?,
    viewModel: MultipleCouponBarcodeViewModel?
) {
    // A null state means no dialog should be shown. Returning before composing anything removes
    // the dialog from the screen.
    if (state == null) {
        return
    }
    // After the null check, state is non-null here and inside all three lambdas that capture it.
    val card: CouponBarcodeCard = state.coupon.couponBarcodeCard
    // Confirm hides the coupon and cancel only logs the tap; the wrapper's onDismiss then closes
    // the dialog. A null viewModel turns every button into a plain close.
    MultipleCouponBarcodeDialog(
        message = card.couponTitleForBarcode,
        onDismiss = {
            MultipleCouponBarcodeAction(viewModel, 0).invoke()
        },
        onConfirm = {
            CouponRemoveClick(viewModel, state, 0).invoke()
        },
        onCancel = {
            CouponRemoveClick(viewModel, state, 1).invoke()
        }
    )
}
