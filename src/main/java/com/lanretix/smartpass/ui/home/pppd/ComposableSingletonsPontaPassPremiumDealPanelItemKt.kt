/*
 * Defines two composable lambdas: a top-aligned row holding one deal panel item, and that same row
 * wrapped in surfaceNoClick.
 */
package com.lanretix.smartpass.ui.home.pppd

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.ui.component.surfaceNoClick

/**
 * Row showing a [PontaPassPremiumDealPanelItem] filled with empty sample values.
 */
val panelItemRowContent: @Composable () -> Unit = {
    Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.Start) {
        // The arguments are sample values: zero, an ImageUrl of two empty strings, null, and a
        // lambda that does nothing.
        PontaPassPremiumDealPanelItem(0, ImageUrl("", ""), null, {})
    }
}

/**
 * Surface wrapper for [panelItemRowContent].
 */
val panelItemSurfaceContent: @Composable () -> Unit = {
    surfaceNoClick(content = panelItemRowContent)
}
