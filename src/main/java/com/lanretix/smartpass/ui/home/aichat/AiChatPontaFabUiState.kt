/*
 * Holds whether the AI chat floating button may show and which Lottie image it uses. By default
 * the button is shown and has no image.
 */
package com.lanretix.smartpass.ui.home.aichat

import com.lanretix.smartpass.core.model.LottieImageUrl

data class AiChatPontaFabUiState(
    val canShow: Boolean = true,
    val imageUrl: LottieImageUrl? = null
)
