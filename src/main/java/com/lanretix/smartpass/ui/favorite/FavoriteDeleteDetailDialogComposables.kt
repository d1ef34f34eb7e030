/*
 * Holds a dialog body that draws an empty scaffold and then the favorite delete detail dialog.
 */
package com.lanretix.smartpass.ui.favorite

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.component.scaffold

internal object FavoriteDeleteDetailDialogComposables {
    val dialogContent: @Composable () -> Unit = {
        scaffold(content = paddingContent)
        FavoriteDeleteDetailDialog()
    }
    /**
     * Ignores the padding and emits nothing, so the scaffold body stays empty.
     */
    val paddingContent: @Composable (PaddingValues) -> Unit = { }
}
