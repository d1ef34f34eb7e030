package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable

import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.surfaceColors

/**
 * The sheet container uses the surface background color from surfaceColors for SmartpassTheme.
 */
internal val bottomSheetScaffoldDemo: @Composable () -> Unit = {
    BottomSheetScaffold(
        topBar = topAppBarTitle,
        bottomSheetContent = sampleSheetContent,
        bodyContent = lazyColumnContent,
        sheetContainerColor = surfaceColors(SmartpassTheme).background,
    )
}
