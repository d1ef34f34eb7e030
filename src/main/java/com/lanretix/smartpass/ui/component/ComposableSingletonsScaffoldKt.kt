/*
 * Three composable lambdas that draw nothing, ready to pass to any content parameter.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable

object ComposableSingletonsScaffoldKt {
    // Empty slot contents
    val lambda1: @Composable () -> Unit = {}
    val lambda2: @Composable () -> Unit = {}
    val lambda3: @Composable () -> Unit = {}
}
