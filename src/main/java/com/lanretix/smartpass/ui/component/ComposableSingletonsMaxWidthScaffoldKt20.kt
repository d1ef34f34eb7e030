/*
 * Holds a composable lambda whose body is empty and emits nothing.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable

internal object ComposableSingletonsMaxWidthScaffoldKt20 {
  @JvmField
  val lambda: @Composable () -> Unit = {}
}
