/*
 * Shows the alert dialog sample inside a surfaceNoClick that fills all available space.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val fullSizeSurfaceContent: @Composable () -> Unit = {
    surfaceNoClick(modifier = Modifier.fillMaxSize(), content = alertDialogContent)
}
