/*
 * Holds a CloseButton lambda whose onClick does nothing, and a second lambda that passes it to
 * surfaceNoClick as content.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable

internal object ComposableSingletonsCloseButtonKt {
    val closeButtonContent: @Composable () -> Unit = {
        CloseButton(onClick = {})
    }

    val surfacedCloseButtonContent: @Composable () -> Unit = {
        surfaceNoClick(
            content = closeButtonContent,
        )
    }
}
