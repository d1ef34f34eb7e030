package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable

/** コンテンツ空のComposable */
val TopAppBarEmpty: @Composable () -> Unit = {}
