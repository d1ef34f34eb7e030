/*
 * Holds a stored composable lambda rendering the full AiChatBody from previewUiState.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composable

@JvmField
internal val lambda20: @Composable () -> Unit = {
    AiChatBody(uiState = previewUiState)
}
