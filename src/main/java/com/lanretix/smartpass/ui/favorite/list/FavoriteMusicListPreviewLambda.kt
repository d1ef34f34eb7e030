package com.lanretix.smartpass.ui.favorite.list

import androidx.compose.runtime.Composable

import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.surfaceColors
import com.lanretix.smartpass.ui.component.surfaceNoClick

/**
 * Preview wrapper that draws the bottom button on the theme's surface color.
 */
internal val FavoriteMusicListPreviewLambda: @Composable () -> Unit = {
    surfaceNoClick(
        color = SmartpassTheme.surfaceColors.surface,
        content = FavoriteMusicListPreviewInnerLambda
    )
}
