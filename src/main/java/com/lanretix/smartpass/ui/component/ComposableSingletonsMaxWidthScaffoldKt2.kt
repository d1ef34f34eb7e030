/*
 * Holds a RowScope composable that shows a BackButton whose click handler does nothing.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsMaxWidthScaffoldKt2 {
  @JvmField
  val lambda: @Composable RowScope.() -> Unit = {
    BackButton(onClick = {})
  }
}
