package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import com.lanretix.smartpass.ui.SmartpassTheme

/**
 * Scaffold whose bars and content are at most [MaxWidthScaffold.maxWidth] wide and centred; on
 * wider screens the container colour fills the sides. bottomBar gets the bottom window insets as
 * padding, content the scaffold's inner padding.
 */
@Composable
fun maxWidthScaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable (PaddingValues) -> Unit = {},
    snackbarHost: @Composable () -> Unit = {},
    windowInsets: WindowInsets = ScaffoldDefaults.contentWindowInsets,
    containerColor: Color = SmartpassTheme.color.background.level0,
    contentColor: Color = SmartpassTheme.color.content.basicPrimary,
    floatingActionButton: @Composable () -> Unit = {},
    content: @Composable (PaddingValues) -> Unit,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(containerColor),
        contentAlignment = Alignment.TopCenter,
    ) {
        Scaffold(
            modifier = Modifier
                .widthIn(max = MaxWidthScaffold.maxWidth)
                .fillMaxWidth(),
            topBar = topBar,
            bottomBar = {
                bottomBar(windowInsets.only(WindowInsetsSides.Bottom).asPaddingValues())
            },
            snackbarHost = snackbarHost,
            floatingActionButton = floatingActionButton,
            containerColor = containerColor,
            contentColor = contentColor,
            contentWindowInsets = windowInsets,
            content = content,
        )
    }
}

/**
 * Scaffold that fills the whole width and leaves the cap to its content: content gets the inner
 * padding and [MaxWidthScaffold.maxWidth], so parts of it (a floating button, a background) may
 * reach past the capped column.
 */
@Composable
fun maxWidthScaffoldWithoutSetWidth(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable (PaddingValues) -> Unit = {},
    snackbarHost: @Composable () -> Unit = {},
    windowInsets: WindowInsets = ScaffoldDefaults.contentWindowInsets,
    containerColor: Color = SmartpassTheme.color.background.level0,
    contentColor: Color = SmartpassTheme.color.content.basicPrimary,
    floatingActionButton: @Composable () -> Unit = {},
    content: @Composable (PaddingValues, Dp) -> Unit,
) {
    Scaffold(
        modifier = modifier.fillMaxSize(),
        topBar = topBar,
        bottomBar = {
            bottomBar(windowInsets.only(WindowInsetsSides.Bottom).asPaddingValues())
        },
        snackbarHost = snackbarHost,
        floatingActionButton = floatingActionButton,
        containerColor = containerColor,
        contentColor = contentColor,
        contentWindowInsets = windowInsets,
    ) { innerPadding ->
        content(innerPadding, MaxWidthScaffold.maxWidth)
    }
}
