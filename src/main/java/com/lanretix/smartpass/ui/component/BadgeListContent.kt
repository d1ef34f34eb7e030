/*
 * Stacks five badges in a column, starting at the top and aligned to the start edge.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

internal val badgeListContent: @Composable () -> Unit = {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Shows the badge with no text argument, before the one- to three-character texts below.
        Badge()
        Badge(text = "!")
        Badge(text = "1")
        Badge(text = "10")
        Badge(text = "100")
    }
}
