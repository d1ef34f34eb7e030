package com.lanretix.smartpass.ui.ai

import com.airbnb.lottie.compose.LottieAnimatable
import com.airbnb.lottie.compose.resetToBeginning

    /** Rewinds the animation to its start; the animatable must not be null. */
    suspend fun LottieAnimatable?.playAnimation() {
        (this as LottieAnimatable).resetToBeginning()
    }
