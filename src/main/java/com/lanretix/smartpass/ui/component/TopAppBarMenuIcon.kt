package com.lanretix.smartpass.ui.component

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.runtime.Composable

/** TopAppBarに表示するメニューのアイコン */
val TopAppBarMenuIcon: @Composable () -> Unit = {
    vectorIcon(Icons.Default.Menu, null)
}
