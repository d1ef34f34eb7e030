/*
 * Builds fixed-state composables for the coupon detail dialogs. Each dialog lambda hands
 * CouponDetailDialogs a UiState.Success with one DialogType and an empty barcode-used message, so
 * what appears depends only on that dialog type. Each paired surface lambda wraps its dialog
 * lambda in a full-size surfaceNoClick. A separate lambda renders the centred body text for the
 * got-coupon confirmation message.
 */
package com.lanretix.smartpass.ui.coupon

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.lanretix.android.smartpass.R
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.SmartpassText
import com.lanretix.smartpass.ui.component.surfaceNoClick

internal object ComposableSingletonsCouponDetailDialogKt {

    /**
     * Uses the primary text colour and body style, with centre alignment so the message stays
     * centred when it wraps onto several lines.
     */
    val confirmGotCouponMessageLambda: @Composable() (() -> Unit) = {
        SmartpassText(
            text = stringResource(R.string.au_pay_confirm_got_coupon_dialog_message),
            color = SmartpassTheme.color.text().primary,
            textAlign = TextAlign.Center,
            style = SmartpassTheme.typography.body
        )
    }
    /**
     * Every constructor argument is passed explicitly, and only dialogType differs among the four
     * dialog lambdas in this object.
     */
    val updateFavoriteFailedDialogLambda: @Composable() (() -> Unit) = {
        CouponDetailDialogs(
            uiState = TabCouponDetailViewModel.UiState.Success(
                dialogType = TabCouponDetailViewModel.UiState.Success.DialogType.UPDATE_FAVORITE_FAILED,
                lwBarcodeUsedMessage = LwBarcodeUsedMessage.Empty
            )
        )
    }
    /**
     * The surface reads updateFavoriteFailedDialogLambda when it composes, so it shows whatever
     * that property holds. fillMaxSize makes the surface take all the space its parent allows.
     */
    val updateFavoriteFailedSurfaceLambda: @Composable() (() -> Unit) = {
        surfaceNoClick(
            modifier = Modifier
                .fillMaxSize(),
            content = updateFavoriteFailedDialogLambda
        )
    }
    val updateFavoriteOverLimitDialogLambda: @Composable() (() -> Unit) = {
        CouponDetailDialogs(
            uiState = TabCouponDetailViewModel.UiState.Success(
                dialogType = TabCouponDetailViewModel.UiState.Success.DialogType.UPDATE_FAVORITE_OVER_LIMIT,
                lwBarcodeUsedMessage = LwBarcodeUsedMessage.Empty
            )
        )
    }
    val updateFavoriteOverLimitSurfaceLambda: @Composable() (() -> Unit) = {
        surfaceNoClick(
            modifier = Modifier
                .fillMaxSize(),
            content = updateFavoriteOverLimitDialogLambda
        )
    }
    val issueCouponFailedDialogLambda: @Composable() (() -> Unit) = {
        CouponDetailDialogs(
            uiState = TabCouponDetailViewModel.UiState.Success(
                dialogType = TabCouponDetailViewModel.UiState.Success.DialogType.ISSUE_COUPON_FAILED,
                lwBarcodeUsedMessage = LwBarcodeUsedMessage.Empty
            )
        )
    }
    val issueCouponFailedSurfaceLambda: @Composable() (() -> Unit) = {
        surfaceNoClick(
            modifier = Modifier
                .fillMaxSize(),
            content = issueCouponFailedDialogLambda
        )
    }
    /**
     * Built the same way as the other dialog lambdas, but selects the confirmation dialog type
     * instead of a failure type.
     */
    val confirmGotAuPayCouponDialogLambda: @Composable() (() -> Unit) = {
        CouponDetailDialogs(
            uiState = TabCouponDetailViewModel.UiState.Success(
                dialogType = TabCouponDetailViewModel.UiState.Success.DialogType.CONFIRM_GOT_AU_PAY_COUPON,
                lwBarcodeUsedMessage = LwBarcodeUsedMessage.Empty
            )
        )
    }
    val confirmGotAuPayCouponSurfaceLambda: @Composable() (() -> Unit) = {
        surfaceNoClick(
            modifier = Modifier
                .fillMaxSize(),
            content = confirmGotAuPayCouponDialogLambda
        )
    }
}
