/*
 * Composable content showing the chat footer guide overlay with fixed prompt text.
 */
package com.lanretix.smartpass.ui.ai.data

import androidx.compose.runtime.Composable

internal val AiChatPromptTextLambda: @Composable () -> Unit = {
    AiChatFooterGuideOverlay("入力欄からPontaに質問してみよう！\n返信候補から質問もできます！", 200)
}
