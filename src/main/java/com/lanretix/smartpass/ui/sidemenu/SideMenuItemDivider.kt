/*
 * Draws either a gap or a divider line in a lazy list, chosen by the kind value given at
 * construction.
 */
package com.lanretix.smartpass.ui.sidemenu

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.borderColors
import com.lanretix.smartpass.ui.component.HorizontalDivider

internal class SideMenuItemDivider(private val kind: Int) {

    // The first section gets a plain spacer, later ones a divider line.
    @Composable
    operator fun LazyItemScope.invoke() = when(kind) {
        // Only kind 0 gives the 8dp spacer. Any other value, such as 1 or -1, draws the divider,
        // whose 8dp top and bottom padding takes 16dp plus the line's own thickness.
        0 -> Spacer(
            modifier = Modifier.height(8.dp)
        )
        else -> HorizontalDivider(
            modifier = Modifier.padding(
                horizontal = 16.dp,
                vertical = 8.dp
            ),
            color = SmartpassTheme.borderColors.divider
        )
    }
}
