/*
 * Shows CautionText in the theme's basicSecondary content color, once on its own and once inside
 * surfaceNoClick, which reuses cautionTextShowcase.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.SmartpassTheme

internal object ComposableSingletonsCautionTextKt {
    internal val cautionTextShowcase = @Composable {
        CautionText("Sampling", color = SmartpassTheme.color.content.basicSecondary)
    }

    internal val surfaceCautionTextShowcase: @Composable () -> Unit = {
        surfaceNoClick {
            cautionTextShowcase()
        }
    }
}
