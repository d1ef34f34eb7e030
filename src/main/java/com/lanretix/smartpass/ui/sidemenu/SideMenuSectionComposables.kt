package com.lanretix.smartpass.ui.sidemenu

import androidx.compose.runtime.Composable
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.backgroundColors
import com.lanretix.smartpass.ui.component.Surface

/**
 * The title is a fixed literal; sectionSurfaceLambda adds the theme background behind it.
 */
private val sectionLambda: @Composable () -> Unit = {
    SideMenuSection(title = "サービス内コンテンツ")
}

// Shows the section on a surface in the theme's background color.
internal val sectionSurfaceLambda: @Composable () -> Unit = {
    Surface(
        color = SmartpassTheme.backgroundColors.background,
        content = sectionLambda
    )
}
