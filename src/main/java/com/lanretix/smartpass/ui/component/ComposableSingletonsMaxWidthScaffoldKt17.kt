/*
 * Holds a no-argument composable lambda that emits no UI at all.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable

internal object ComposableSingletonsMaxWidthScaffoldKt17 {
  @JvmField
  val lambda: @Composable () -> Unit = {}
}
