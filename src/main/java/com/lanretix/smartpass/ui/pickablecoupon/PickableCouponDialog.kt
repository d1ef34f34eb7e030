/*
 * Shows the coupon dialog picked by type, and shows nothing when type is null. While a coupon is
 * being issued, the confirm dialog ignores the back press and taps outside it. The out-of-stock
 * dialog never closes that way.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.DialogProperties

import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.ui.component.AlertDialogContent

@Composable
fun PickableCouponDialog(
    type: PickableCouponDialogType?,
    imageUrl: ImageUrl?,
    onOkClick: () -> Unit,
    onDismiss: () -> Unit,
    onOkClickOutOfStock: () -> Unit,
) {
    type ?: return
    // Only Confirm forwards dismiss requests, so the out-of-stock dialog closes only through its
    // OK callback.
    AlertDialogContent(
        onDismissRequest = {
            if (type is PickableCouponDialogType.Confirm) onDismiss()
        },
        properties = DialogProperties(
            dismissOnBackPress = when (type) {
                is PickableCouponDialogType.Confirm -> !type.isIssuingCoupon
                is PickableCouponDialogType.OutOfStock -> false
            },
            dismissOnClickOutside = when (type) {
                is PickableCouponDialogType.Confirm -> !type.isIssuingCoupon
                is PickableCouponDialogType.OutOfStock -> false
            },
        ),
    ) {
        when (type) {
            is PickableCouponDialogType.Confirm -> {
                // The confirm dialog receives isIssuingCoupon as isSelected, and uses the same
                // onDismiss for its close action.
                PickableCouponConfirmDialog(
                    url = imageUrl,
                    isSelected = type.isIssuingCoupon,
                    onConfirm = onOkClick,
                    onClose = onDismiss,
                )
            }

            is PickableCouponDialogType.OutOfStock -> {
                PickableCouponOutOfStockDialog(onClick = onOkClickOutOfStock)
            }
        }
    }
}
