/*
 * Supplies Compose previews with five UiState samples in order: Entry, Loading, Complete, Error
 * and AlreadyEntryError. Each is built from a blank string, and Error also gets two null
 * arguments.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

private class UiStateProvider : CollectionPreviewParameterProvider<PontaDirectEntryDialogViewModel.UiState>(
    listOf(
        PontaDirectEntryDialogViewModel.UiState.Entry(""),
        PontaDirectEntryDialogViewModel.UiState.Loading(""),
        PontaDirectEntryDialogViewModel.UiState.Complete(""),
        PontaDirectEntryDialogViewModel.UiState.Error("", null, null),
        PontaDirectEntryDialogViewModel.UiState.AlreadyEntryError(""),
    )
)
