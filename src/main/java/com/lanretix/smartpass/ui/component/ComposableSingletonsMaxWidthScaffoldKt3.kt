/*
 * Holds a composable that shows a TopAppBar titled タイトル, with
 * ComposableSingletonsMaxWidthScaffoldKt.lambda2 as its navigation icon.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable

internal object ComposableSingletonsMaxWidthScaffoldKt3 {
  @JvmField
  val lambda: @Composable () -> Unit = {
    TopAppBar(title = "タイトル", navigationIcon = ComposableSingletonsMaxWidthScaffoldKt.lambda2)
  }
}
