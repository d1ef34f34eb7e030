/*
 * Previews PontaCardDialog once for each PontaCardUiState from PontaCardContentsProvider, wrapped
 * in SmartpassTheme with its flag set to false.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.lanretix.smartpass.ui.SmartpassTheme

@Preview
@Composable
private fun Preview(
    @PreviewParameter(PontaCardContentsProvider::class) uiState: PontaCardViewModel.PontaCardUiState
) {
    SmartpassTheme(false) {
        PontaCardDialog(uiState = uiState)
    }
}
