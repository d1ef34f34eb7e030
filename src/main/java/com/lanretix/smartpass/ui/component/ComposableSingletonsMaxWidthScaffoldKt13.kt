/*
 * Holds a composable that takes the scaffold's inner padding and a width cap, insets a Box by that
 * padding, puts a large filled Button at its top end, and lays a centered 50-row LazyColumn
 * limited to maxWidth over it.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.Dp
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsMaxWidthScaffoldKt13 {
  /**
   * Start and end padding are read through LocalLayoutDirection, so right-to-left layouts swap the
   * two sides.
   */
  @JvmField
  val lambda: @Composable (PaddingValues, Dp) -> Unit = { innerPadding, maxWidth ->
    Box(
      modifier = Modifier.padding(
        start = innerPadding.calculateStartPadding(LocalLayoutDirection.current),
        top = innerPadding.calculateTopPadding(),
        end = innerPadding.calculateEndPadding(LocalLayoutDirection.current),
        bottom = innerPadding.calculateBottomPadding(),
      ).fillMaxWidth(),
      contentAlignment = androidx.compose.ui.Alignment.TopEnd,
    ) {
      // Box stacks its children in order, so the list that follows is drawn on top of this button.
      Button(
        text = "maxWidth超過で枠外へ",
        onClick = {},
        style = ButtonStyle.Filled,
        size = ButtonSize.Large,
        modifier = Modifier.padding(16.dp).padding(bottom = 24.dp),
      )

      Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = androidx.compose.ui.Alignment.TopCenter,
      ) {
        // With maxWidth 400 dp on a 600 dp screen, the list is 400 dp wide and centered.
        LazyColumn(
          modifier = Modifier.widthIn(max = maxWidth).fillMaxWidth(),
          content = {
            items(50) { index -> SmartpassText("Item : $index", modifier = Modifier.fillMaxWidth().padding(16.dp)) }
          },
        )
      }
    }
  }
}
