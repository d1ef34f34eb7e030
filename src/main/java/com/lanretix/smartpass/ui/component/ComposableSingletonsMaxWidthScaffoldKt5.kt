/*
 * Holds a LazyItemScope item lambda that shows the item index as full-width text with 16 dp
 * padding, so index 3 reads Item : 3.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsMaxWidthScaffoldKt5 {
  @JvmField
  val lambda: @Composable LazyItemScope.(Int) -> Unit = {
    SmartpassText("${"Item : "}$it", modifier = Modifier.fillMaxWidth().padding(16.dp))
  }
}
