/*
 * Holds a RowScope composable that shows a BackButton with a click handler that does nothing.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsMaxWidthScaffoldKt8 {
  @JvmField
  val lambda: @Composable RowScope.() -> Unit = {
    BackButton(onClick = {})
  }
}
