/*
 * Wraps BottomSheetLambda1 in a non-clickable surface filled with the theme's background surface
 * color, so the citation row draws on that backdrop.
 */
package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.component.surfaceNoClick

internal val BottomSheetLambda2: @Composable () -> Unit =
    {
        val colors = SmartpassTheme.surfaceColors
        surfaceNoClick(
            color = colors.background,
            content = BottomSheetLambda1
        )
    }
