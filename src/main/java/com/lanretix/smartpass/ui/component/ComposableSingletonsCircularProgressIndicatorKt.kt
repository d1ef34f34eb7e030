/*
 * Holds two ready-made composable lambdas: one draws a CircularProgressIndicator padded by 16 dp,
 * and the other passes that same lambda to surfaceNoClick as its content.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsCircularProgressIndicatorKt {
    val indicatorContent: @Composable () -> Unit = {
        CircularProgressIndicator(
            modifier = Modifier.padding(16.dp),
        )
    }

    val surfacedIndicatorContent: @Composable () -> Unit = {
        surfaceNoClick(
            content = indicatorContent,
        )
    }
}
