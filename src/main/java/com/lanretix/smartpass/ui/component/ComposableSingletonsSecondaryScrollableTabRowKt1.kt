/*
 * Holds one composable lambda that draws a 1 dp horizontal divider in the theme's basicTertiary
 * border color.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

import com.lanretix.smartpass.ui.SmartpassTheme

object ComposableSingletonsSecondaryScrollableTabRowKt1 {
    val INSTANCE: @Composable () -> Unit = { horizontalDivider(thickness = 1.dp, color = SmartpassTheme.color.border.basicTertiary) }
}
