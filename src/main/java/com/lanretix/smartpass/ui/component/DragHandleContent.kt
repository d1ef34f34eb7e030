/*
 * Declares an empty Box fixed at 32 by 4 dp, a short, wide bar.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Only a size modifier is set, with no background or shape, so the box paints nothing.
 */
internal val dragHandleContent: @Composable () -> Unit = {
    Box(
        modifier = Modifier.size(
            width = 32.dp,
            height = 4.dp,
        
        )
        
    )
}
