/*
 * Holds a composable that fills the available space with a LazyColumn of 50 text rows, Item : 0
 * through Item : 49.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsMaxWidthScaffoldKt6 {
  /**
   * Passing innerPadding as contentPadding keeps the list full size and insets only its content.
   * The first and last rows can then scroll clear of the padded edges.
   */
  @JvmField
  val lambda: @Composable (PaddingValues) -> Unit = { innerPadding ->
    LazyColumn(
      modifier = Modifier.fillMaxSize(),
      contentPadding = innerPadding,
      content = {
        items(50) { index -> SmartpassText("Item : $index", modifier = Modifier.fillMaxWidth().padding(16.dp)) }
      },
    )
  }
}
