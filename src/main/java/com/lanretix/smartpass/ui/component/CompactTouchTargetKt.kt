package com.lanretix.smartpass.ui.component

import androidx.compose.material3.LocalMinimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.unit.Dp

/**
 * Applies only to composables inside content; everything outside keeps the default minimum touch
 * size.
 */
@Composable
fun CompactTouchTarget(
    content: @Composable () -> Unit,
) {
    // Drop the minimum interactive size so the content keeps its own touch bounds
    CompositionLocalProvider(
        LocalMinimumInteractiveComponentSize provides Dp.Unspecified,
    ) {
        content()
    }
}
