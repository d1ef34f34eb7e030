/*
 * Supplies sample UI states for Compose previews, covering each branch of the badge's icon choice
 * and balance text.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

/**
 * The first entry sets only message = null and relies on the Wallet defaults. The rest pair an
 * unlinked or linked wallet with a null, 0 or 1000 balance, which exercises the fallback text and
 * the digit grouping.
 */
private class PontaFloatProvider : CollectionPreviewParameterProvider<PontaDataSet.PontaUiState>(
    listOf(
        PontaDataSet.PontaUiState(PontaDataSet.PontaUiState.Wallet(message = null)),
        PontaDataSet.PontaUiState(
            PontaDataSet.PontaUiState.Wallet(
                isLinkedPonta = false, pontaPoint = null,
            )
        ),
        PontaDataSet.PontaUiState(
            PontaDataSet.PontaUiState.Wallet(
                isLinkedPonta = false, pontaPoint = 0
            )
        ),
        PontaDataSet.PontaUiState(
            PontaDataSet.PontaUiState.Wallet(
                isLinkedPonta = true, pontaPoint = 0
            )
        ),
        PontaDataSet.PontaUiState(
            PontaDataSet.PontaUiState.Wallet(
                isLinkedPonta = false, pontaPoint = 1000
            )
        ),
        PontaDataSet.PontaUiState(
            PontaDataSet.PontaUiState.Wallet(
                isLinkedPonta = true, pontaPoint = 1000
            )
        )

    )
)
