/*
 * Renders PontaCard in the preview once for each CommonPontaCardUiState from
 * PontaCardUiStateProvider, with SmartpassTheme given false and isNightMode set true.
 */
package com.lanretix.smartpass.ui.home.ponta

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.tooling.preview.PreviewParameter

import com.lanretix.smartpass.ui.SmartpassTheme

@Preview
@Composable
private fun PreviewCard(
    @PreviewParameter(PontaCardUiStateProvider::class) uiState: CommonPontaCardUiState
) {
    SmartpassTheme(false) {
        PontaCard(
            uiState = uiState,
            isNightMode = true
        )
    }
}
