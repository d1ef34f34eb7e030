package com.lanretix.smartpass.ui.sidemenu

import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.component.Surface

/**
 * Wrapped by bannerSurfaceLambda, which paints the theme background behind it.
 */
private val bannerLambda: @Composable () -> Unit = {
    SideMenuBanner("")
}

// Shows the banner on a surface in the theme's background color.
internal val bannerSurfaceLambda: @Composable () -> Unit = {
    Surface(
        color = SmartpassTheme.backgroundColors.background,
        content = bannerLambda
    )
}
