/*
 * Renders AiChatScreen from previewUiState, so it needs no parameters itself.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composable

@JvmField
val AiChatComposeLambda4: @Composable () -> Unit = {
    AiChatScreen(previewUiState)
}
