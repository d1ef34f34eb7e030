/*
 * Compose preview of SearchScreen in default, non-scrolling success state; passing a null search
 * limits the output to the background surface.
 */
package com.lanretix.smartpass.ui.search

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview

@Preview
@Composable
private fun PreviewSingleLineBubblePattern() {
    SearchScreen(
        uiState = TabSearchViewModel.UiState.Success(
            isDefault = true,
            scrollToTop = false,
        ),
        search = null,
        bubbleText = "Pontaと話す",
    )
}
