/*
 * Wraps a sample MultipleCouponBarcodeDialog, with a fixed coupon message and no-op callbacks,
 * inside a Surface.
 */
package com.lanretix.smartpass.ui.multiplecoupon

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.ui.component.Surface

private val barcodeDialogContent: @Composable () -> Unit = {
    MultipleCouponBarcodeDialog(
        message = "【無料】からあげクンクーポン",
        onDismiss = {},
        onConfirm = {},
        onCancel = {},
    )
}

/**
 * The Surface fills all available space and draws the dialog lambda as its content.
 */
private val barcodeDialogSurface: @Composable () -> Unit = {
    Surface(modifier = Modifier.fillMaxSize(), content = barcodeDialogContent)
}
