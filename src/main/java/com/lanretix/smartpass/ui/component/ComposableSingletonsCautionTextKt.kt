package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable

internal object ComposableSingletonsCautionTextKt {
    internal val cautionTextShowcase = @Composable {
        CautionText("Sampling")
    }

    /**
     * Reuses cautionTextShowcase, so both differ only in the surfaceNoClick wrapper.
     */
    internal val surfaceCautionTextShowcase: @Composable () -> Unit = {
        surfaceNoClick {
            cautionTextShowcase()
        }
    }
}
