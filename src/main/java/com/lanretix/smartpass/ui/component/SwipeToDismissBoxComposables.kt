/*
 * Holds two empty composable lambdas with RowScope receivers, so any row slot given one of them
 * draws nothing.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object SwipeToDismissBoxComposables {
    val rowScopeLambdaFirst: @Composable RowScope.() -> Unit = {}

    val rowScopeLambdaSecond: @Composable RowScope.() -> Unit = {}
}
