/*
 * Exposes BottomSheetSurfacePreview as a composable lambda value with no arguments.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable

internal val bottomSheetPreviewContent: @Composable () -> Unit = {
    BottomSheetSurfacePreview()
}
