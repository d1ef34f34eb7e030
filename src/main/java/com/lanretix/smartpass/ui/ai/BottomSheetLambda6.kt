/*
 * Mirrors BottomSheetLambda2 for the keyword row: BottomSheetLambda5 is drawn inside a
 * non-clickable surface using the theme's background surface color.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.surfaceNoClick

internal val BottomSheetLambda6: @Composable () -> Unit =
    {
        val colors = SmartpassTheme.surfaceColors
        surfaceNoClick(
            color = colors.background,
            content = BottomSheetLambda5
        )
    }
