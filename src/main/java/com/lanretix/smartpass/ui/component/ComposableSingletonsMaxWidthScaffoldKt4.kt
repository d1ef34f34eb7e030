/*
 * Holds a composable that draws a large, filled, full-width Button labelled 次へ, inset by the
 * padding it receives.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsMaxWidthScaffoldKt4 {
  /**
   * The inner padding is applied first, then 16 dp on every side and 24 dp more at the bottom. The
   * bottom inset is therefore the inner bottom padding plus 40 dp.
   */
  @JvmField
  val lambda: @Composable (PaddingValues) -> Unit = { innerPadding ->
    Button(
      text = "次へ",
      onClick = {},
      style = ButtonStyle.Filled,
      size = ButtonSize.Large,
      modifier = Modifier.padding(innerPadding).fillMaxWidth().padding(16.dp).padding(bottom = 24.dp),
    )
  }
}
