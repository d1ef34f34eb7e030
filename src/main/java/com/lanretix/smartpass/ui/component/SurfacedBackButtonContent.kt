/*
 * Places the back button sample on a surfaceNoClick, passing no modifier.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable

internal val surfacedBackButtonContent: @Composable () -> Unit = {
    surfaceNoClick(content = backButtonContent)
}
