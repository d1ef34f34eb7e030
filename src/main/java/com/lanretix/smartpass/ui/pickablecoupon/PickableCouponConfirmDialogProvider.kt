/*
 * Supplies preview parameters for the confirm dialog as two UiState values: the default one and
 * one whose confirmDialogImageUrl has its light and dark fields set.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.smartpass.core.model.ImageUrl

private class PickableCouponConfirmDialogProvider : CollectionPreviewParameterProvider<PickableCouponDetailViewModel.UiState>(
    listOf(
        PickableCouponDetailViewModel.UiState(),
        PickableCouponDetailViewModel.UiState(
            confirmDialogImageUrl = ImageUrl(
                light = "",
                dark = "",
            ),
        ),
    ),
)
