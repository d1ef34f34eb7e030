/*
 * Holds a composable that calls maxWidthScaffoldWithoutSetWidth with lambda9, lambda10 and
 * lambda13 from ComposableSingletonsMaxWidthScaffoldKt.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable

internal object ComposableSingletonsMaxWidthScaffoldKt14 {
  @JvmField
  val lambda: @Composable () -> Unit = {
    maxWidthScaffoldWithoutSetWidth(
      topBar = ComposableSingletonsMaxWidthScaffoldKt.lambda9,
      bottomBar = ComposableSingletonsMaxWidthScaffoldKt.lambda10,
      content = ComposableSingletonsMaxWidthScaffoldKt.lambda13,
    )
  }
}
