package com.lanretix.smartpass.ui.ai

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import com.lanretix.smartpass.ui.SmartpassColor
import com.lanretix.smartpass.ui.SmartpassTheme

// The theme's colour groups under the names the screens import from this package (the compiled
// form of these getters is in AiChatComposablesKt.java).
val SmartpassTheme.backgroundColors: SmartpassColor.BackgroundColors
    @Composable @ReadOnlyComposable get() = color.background
val SmartpassTheme.surfaceColors: SmartpassColor.SurfaceColors
    @Composable @ReadOnlyComposable get() = color.surface
val SmartpassTheme.borderColors: SmartpassColor.BorderColors
    @Composable @ReadOnlyComposable get() = color.border
