package com.lanretix.smartpass.ui.favorite.list

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.surfaceColors

// Empty background box that fills the area inside the given padding
internal val FavoriteContentTitleBarLambda: @Composable (PaddingValues) -> Unit = { innerPadding ->
    Box(
        Modifier
            .fillMaxSize()
            .background(SmartpassTheme.surfaceColors.background)
            .padding(innerPadding)
    ) {}
}
