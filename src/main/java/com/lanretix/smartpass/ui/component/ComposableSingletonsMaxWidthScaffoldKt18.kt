/*
 * Holds a composable lambda with an empty body that draws nothing.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable

internal object ComposableSingletonsMaxWidthScaffoldKt18 {
  @JvmField
  val lambda: @Composable () -> Unit = {}
}
