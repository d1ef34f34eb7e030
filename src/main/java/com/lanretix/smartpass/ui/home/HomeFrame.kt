/*
 * Holds a shared padding value that adds SmallSpacing only at the bottom.
 */
package com.lanretix.smartpass.ui.home

import androidx.compose.foundation.layout.PaddingValues

object HomeFrame {
    /**
     * Padding values
     *
     */
    val paddingValues = PaddingValues(
        bottom = SmallSpacing
    )
}
