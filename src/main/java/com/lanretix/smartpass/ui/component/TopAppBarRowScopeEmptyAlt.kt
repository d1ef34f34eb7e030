package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** コンテンツ空のRowScope */
val TopAppBarRowScopeEmptyAlt: @Composable RowScope.() -> Unit = {}
