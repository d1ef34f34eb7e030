/*
 * Holds a lambda that draws the filled Star vector with a null contentDescription, and a second
 * lambda that passes it to surfaceNoClick as content.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Star
import androidx.compose.runtime.Composable

internal object ComposableSingletonsIconKt {
    val starIconContent: @Composable () -> Unit = {
        vectorIcon(imageVector = Icons.Default.Star, contentDescription = null)
    }

    val surfacedStarIconContent: @Composable () -> Unit = {
        surfaceNoClick(
            content = starIconContent,
        )
    }
}
