@file:OptIn(ExperimentalMaterial3Api::class)

package com.lanretix.smartpass.ui.component

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable

import com.lanretix.smartpass.ui.SmartpassTheme

/**
 * The sheet container uses the theme's base background colour.
 */
internal val bottomSheetScaffoldDemo: @Composable () -> Unit = {
    BottomSheetScaffold(
        topBar = ComposableSingletonsBottomSheetScaffoldKt.topAppBarTitle,
        sheetContent = sampleSheetContent,
        content = ComposableSingletonsBottomSheetScaffoldKt.lazyColumnContent,
        sheetContainerColor = SmartpassTheme.color.background.level0,
    )
}
