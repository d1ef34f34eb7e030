/*
 * Shows the coupon dialog that matches uiState.dialogType, and nothing when that type is null.
 * Confirm renders ConfirmDialogContent with the state's image and processing flag, and OutOfStock
 * renders OutOfStockDialogContent.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.DialogProperties
import com.lanretix.smartpass.ui.component.AlertDialog

@Composable
fun PickableCouponDetailDialog(
    viewModel: PickableCouponDetailViewModel?,
    uiState: PickableCouponDetailViewModel.UiState,
) {
    // Returning early means no AlertDialog is composed, so clearing dialogType in the state is
    // what closes the dialog.
    val dialogType = uiState.dialogType ?: return
    // The dialog can't be dismissed while processing or when out of stock
    val isDialogDismissible = when (dialogType) {
        is PickableCouponDetailViewModel.UiState.DialogType.Confirm,
            -> !dialogType.isProcessing
        is PickableCouponDetailViewModel.UiState.DialogType.OutOfStock -> false
    }

    // Every dismiss request is handed to the view model with the uiState it was shown for, and
    // onDismissRequest itself changes nothing.
    AlertDialog(
        onDismissRequest = { viewModel?.onDialogDismissed(uiState) },
        properties = DialogProperties(
            dismissOnBackPress = isDialogDismissible,
            dismissOnClickOutside = isDialogDismissible,
        ),
    ) {
        when (dialogType) {
            is PickableCouponDetailViewModel.UiState.DialogType.Confirm,
                -> ConfirmDialogContent(
                viewModel = viewModel,
                imageUrl = uiState.imageUrl,
                isProcessing = dialogType.isProcessing,
                onConfirm = { viewModel?.confirmButtonAction() },
            )

            is PickableCouponDetailViewModel.UiState.DialogType.OutOfStock,
                -> OutOfStockDialogContent(
                viewModel = viewModel,
            )
        }
    }
}
