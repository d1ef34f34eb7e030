/*
 * Supplies two UiState values to Compose previews: a default UiState and one with an ImageUrl set,
 * so both can be rendered side by side.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider
import com.lanretix.smartpass.core.model.ImageUrl

private class PickableCouponDetailConfirmDialogProvider :
    CollectionPreviewParameterProvider<PickableCouponDetailViewModel.UiState>(
        values = listOf(
            PickableCouponDetailViewModel.UiState(),
            PickableCouponDetailViewModel.UiState(
                imageUrl = ImageUrl(lightUrl = "", darkUrl = ""),
            ),
        ),
    )
