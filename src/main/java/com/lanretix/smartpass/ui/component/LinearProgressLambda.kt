package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * Recomposes [linearProgressIndicatorWithProgress] with the captured arguments.
 */
class LinearProgressLambda(
    val progress: () -> Float,
    val modifier: Modifier,
    val color: Color,
    val trackColor: Color,
    val changedFlags: Int,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // The Compose compiler supplies the composer and change flags, so the captured flags are
        // not needed to re-run the indicator.
        linearProgressIndicatorWithProgress(
            progress,
            modifier,
            color,
            trackColor,
        )
    }
}
