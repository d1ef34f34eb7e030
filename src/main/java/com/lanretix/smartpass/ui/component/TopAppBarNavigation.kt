package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

/** 戻るボタンとメニューボタンを並べたTopAppBarのコンテンツ */
val TopAppBarNavigation: @Composable RowScope.() -> Unit = {
    BackButton(onClick = {})
    iconButton(
        onClick = {},
        content = TopAppBarMenuIcon
    )
}
