package com.lanretix.smartpass.ui.component

import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.lanretix.smartpass.ui.SmartpassTheme

/** A looping progress bar in the accent colour, for work of unknown length. */
@Composable
fun linearProgressIndicator(
    modifier: Modifier = Modifier,
    color: Color = SmartpassTheme.color.content.accentPrimary,
    trackColor: Color = SmartpassTheme.color.surface.basicNeutralFixed,
) {
    LinearProgressIndicator(
        modifier = modifier,
        color = color,
        trackColor = trackColor,
    )
}

/** A progress bar filled to progress() (0 to 1), read at draw time so changes redraw only. */
@Composable
fun linearProgressIndicatorWithProgress(
    progress: () -> Float,
    modifier: Modifier = Modifier,
    color: Color = SmartpassTheme.color.content.accentPrimary,
    trackColor: Color = SmartpassTheme.color.surface.basicNeutralFixed,
) {
    LinearProgressIndicator(
        progress = progress,
        modifier = modifier,
        color = color,
        trackColor = trackColor,
    )
}
