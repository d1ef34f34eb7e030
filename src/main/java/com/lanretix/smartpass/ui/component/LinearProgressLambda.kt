package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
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
) : Function2<Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        val composer = p1 as Composer
        p2 as Int
        // The captured changedFlags gets bit 0 and goes through updateChangedFlags, so this call
        // recomposes the indicator. p2 is only type-checked.
        linearProgressIndicatorWithProgress(
            progress,
            modifier,
            color,
            trackColor,
            composer,
            updateChangedFlags(changedFlags or 1),
        )
        return kotlin.Unit
    }
}
