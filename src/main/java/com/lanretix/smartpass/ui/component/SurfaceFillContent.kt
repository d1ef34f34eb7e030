/*
 * Fills all available space with a surfaceNoClick whose content is lazyItemsContent.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val surfaceFillContent: @Composable () -> Unit = {
    surfaceNoClick(modifier = Modifier.fillMaxSize(), content = lazyItemsContent)
}
