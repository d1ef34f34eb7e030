package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

/**
 * Preview states, none of them loading: each isNeedPhoneAuth value with 2500 points and with no
 * points (null), plus 2499 points with phone auth needed.
 */
class PontaCardContentsProvider : CollectionPreviewParameterProvider<PontaCardViewModel.PontaCardUiState>(
    listOf(
        PontaCardViewModel.PontaCardUiState(
            isLoading = false,
            isNeedPhoneAuth = true,
            point = 2500L
        ),
        PontaCardViewModel.PontaCardUiState(
            isLoading = false,
            isNeedPhoneAuth = false,
            point = 2500L
        ),
        PontaCardViewModel.PontaCardUiState(
            isLoading = false,
            isNeedPhoneAuth = true,
            point = 2499L
        ),
        PontaCardViewModel.PontaCardUiState(
            isLoading = false,
            isNeedPhoneAuth = false,
            point = null
        ),
        PontaCardViewModel.PontaCardUiState(
            isLoading = false,
            isNeedPhoneAuth = true,
            point = null
        )
    )
)
