package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

/**
 * Preview states, all of them shown: each isNeedPhoneAuth value with 2500 points and with no
 * points (null), plus 2499 points with phone auth needed.
 */
internal class PontaCardContentsProvider : CollectionPreviewParameterProvider<PontaCardViewModel.PontaCardUiState>(
    listOf(
        PontaCardViewModel.PontaCardUiState(
            isShow = true,
            isNeedPhoneAuth = true,
            point = 2500L
        ),
        PontaCardViewModel.PontaCardUiState(
            isShow = true,
            isNeedPhoneAuth = false,
            point = 2500L
        ),
        PontaCardViewModel.PontaCardUiState(
            isShow = true,
            isNeedPhoneAuth = true,
            point = 2499L
        ),
        PontaCardViewModel.PontaCardUiState(
            isShow = true,
            isNeedPhoneAuth = false,
            point = null
        ),
        PontaCardViewModel.PontaCardUiState(
            isShow = true,
            isNeedPhoneAuth = true,
            point = null
        )
    )
)
