/*
 * Supplies fixed composable lambdas used as slot content for TopAppBar, all with no-op click
 * handlers. columnContentLambda stacks two bars 8.dp apart, each with a BackButton navigation
 * icon. The first pairs a long title with an IconButton action, and the second pairs its title
 * with a TextButton action showing themed label text.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.SmartpassTheme

/**
 * Empty row-scoped slot content, so it draws nothing.
 */
internal val topBarRowEmptyLambda: @Composable RowScope.() -> Unit = {}

internal val topBarEmptyLambda: @Composable () -> Unit = {}

internal val topBarSpacedLambda: @Composable RowScope.() -> Unit = {}

internal val longTitleLambda: @Composable RowScope.() -> Unit = {
    BackButton(onClick = {})
}

/**
 * Empty content, so the IconButton built from it shows nothing inside.
 */
internal val iconButtonLambda: @Composable () -> Unit = {}

internal val iconButtonActionLambda: @Composable RowScope.() -> Unit = {
    IconButton(onClick = {}, content = iconButtonLambda)
}

internal val laterViewLambda: @Composable RowScope.() -> Unit = {
    BackButton(onClick = {})
}

internal val textButtonLambda: @Composable RowScope.() -> Unit = {
    Text(
        text = "\u7de8\u96c6",
        color = SmartpassTheme.color.content.basicPrimary,
        style = SmartpassTheme.typography.labelM,
    )
}

internal val textButtonActionLambda: @Composable RowScope.() -> Unit = {
    TextButton(onClick = {}, content = textButtonLambda)
}

/**
 * This is declared after every lambda it reads because top-level properties in one file initialize
 * in textual order. A reference to a later property would still be null at that point.
 */
internal val columnContentLambda: @Composable () -> Unit = {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        TopAppBar(
            title = "\u9577\u3044\u30bf\u30a4\u30c8\u30eb\u306e\u6620\u50cf\u4f5c\u54c1\u30b7\u30ea\u30fc\u30ba",
            navigationIcon = longTitleLambda,
            actions = iconButtonActionLambda,
        )
        TopAppBar(
            title = "\u5f8c\u3067\u898b\u308b",
            navigationIcon = laterViewLambda,
            actions = textButtonActionLambda,
        )
    }
}
