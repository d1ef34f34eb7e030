/*
 * Holds a lambda that stacks four DotBadge calls in a Column aligned to top and start, and a
 * second lambda that passes it to surfaceNoClick as content.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp

internal object ComposableSingletonsDotBadgeKt {
    val dotBadgeContent: @Composable () -> Unit = {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The Column lays badges out in call order from top to bottom: 6 dp, the DotBadge
            // default, 16 dp, then 24 dp.
            DotBadge(
                size = 6.dp,
            )
            // Default size
            DotBadge()
            DotBadge(
                size = 16.dp,
            )
            DotBadge(
                size = 24.dp,
            )
        }
    }

    val surfacedDotBadgeContent: @Composable () -> Unit = {
        surfaceNoClick(
            content = dotBadgeContent,
        )
    }
}
