/*
 * Wraps the Material 3 circular progress indicator with project defaults: the theme's primary
 * accent colour for the arc and a transparent track.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.material3.ProgressIndicatorDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.lanretix.smartpass.ui.SmartpassTheme

@Composable
fun CircularProgressIndicator(
    strokeWidth: Dp = ProgressIndicatorDefaults.CircularStrokeWidth,
    modifier: Modifier = Modifier,
    color: Color = SmartpassTheme.color.content.accentPrimary,
    trackColor: Color = Color.Transparent,
) {
    // All four parameters pass straight through, so callers can override any default.
    androidx.compose.material3.CircularProgressIndicator(
        modifier = modifier,
        color = color,
        strokeWidth = strokeWidth,
        trackColor = trackColor,
    )
}
