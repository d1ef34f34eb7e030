/*
 * Applies the app theme to the Material 3 Scaffold: a level0 background, basicPrimary content
 * colour and empty top, bottom and snackbar slots unless the caller supplies them.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.lanretix.smartpass.ui.SmartpassTheme

@Composable
fun scaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    snackbarHost: @Composable () -> Unit = {},
    windowInsets: WindowInsets = ScaffoldDefaults.contentWindowInsets,
    containerColor: Color = SmartpassTheme.color.background.level0,
    content: @Composable (PaddingValues) -> Unit,
) {
    // Callers cannot override contentColor. The content lambda receives padding derived from the
    // bars and windowInsets, and it should apply that padding so it is not drawn beneath them.
    Scaffold(
        modifier = modifier,
        topBar = topBar,
        bottomBar = bottomBar,
        snackbarHost = snackbarHost,
        containerColor = containerColor,
        contentColor = SmartpassTheme.color.content.basicPrimary,
        contentWindowInsets = windowInsets,
        content = content,
    )
}
