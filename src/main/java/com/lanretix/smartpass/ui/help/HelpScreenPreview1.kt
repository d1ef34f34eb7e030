/*
 * Preview of HelpContent in its Initial state, which shows the progress bar.
 */
package com.lanretix.smartpass.ui.help

import androidx.compose.runtime.Composable

@Composable
fun HelpScreenPreview1() {
    HelpContent(
        state = UiState.Initial,
        onBackClick = {},
        onRetry = {},
        onClickItem = {},
    )
}
