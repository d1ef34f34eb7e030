/*
 * Holds the content lambda composed inside the shopping point preview surface.
 */
package com.lanretix.smartpass.ui.home.shopping

import androidx.compose.runtime.Composable

internal val shoppingPointPreviewSurfaceContent: @Composable () -> Unit = {
    throw NullPointerException()
}
