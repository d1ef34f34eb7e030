/*
 * Holds two stored composable lambdas: the second passes the first, a full-width MoreItem, to
 * surfaceNoClick as its content.
 */
package com.lanretix.smartpass.ui.home.recommend

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.lanretix.smartpass.ui.component.surfaceNoClick

internal object ComposableSingletonsMoreItemKt {
  public val `lambda-1`: @Composable () -> Unit = @Composable {
    MoreItem(Modifier.fillMaxWidth())
  }

  public val `lambda-2`: @Composable () -> Unit = @Composable {
    surfaceNoClick(content = ComposableSingletonsMoreItemKt.`lambda-1`)
  }
}
