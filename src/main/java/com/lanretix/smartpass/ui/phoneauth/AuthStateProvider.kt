/*
 * Feeds every PhoneAuthUiState.State entry to Compose previews, one preview per state.
 */
package com.lanretix.smartpass.ui.phoneauth

import androidx.compose.ui.tooling.preview.datasource.CollectionPreviewParameterProvider

class AuthStateProvider : CollectionPreviewParameterProvider<PhoneAuthUiState.State>(PhoneAuthUiState.State.entries)
