/*
 * Wraps the shopping point surface content in a GenericSurface for preview rendering.
 */
package com.lanretix.smartpass.ui.home.shopping

import androidx.compose.runtime.Composable

import com.lanretix.smartpass.ui.component.GenericSurface

internal val shoppingPointPreview: @Composable () -> Unit = {
    GenericSurface(content = shoppingPointPreviewSurfaceContent)
}
