/*
 * Holds a composable that calls maxWidthScaffold with lambda3, lambda4 and lambda6 from
 * ComposableSingletonsMaxWidthScaffoldKt as top bar, bottom bar and content.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable

internal object ComposableSingletonsMaxWidthScaffoldKt7 {
  @JvmField
  val lambda: @Composable () -> Unit = {
    maxWidthScaffold(
      topBar = ComposableSingletonsMaxWidthScaffoldKt.lambda3,
      bottomBar = ComposableSingletonsMaxWidthScaffoldKt.lambda4,
      content = ComposableSingletonsMaxWidthScaffoldKt.lambda6,
    )
  }
}
