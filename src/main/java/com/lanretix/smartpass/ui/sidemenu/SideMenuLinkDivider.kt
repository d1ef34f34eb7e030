/*
 * Draws the separator for the link groups in a lazy list: a plain gap when there are no groups,
 * otherwise a themed divider line.
 */
package com.lanretix.smartpass.ui.sidemenu

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.lanretix.smartpass.sidemenu.SideMenuUiData
import com.lanretix.smartpass.ui.SmartpassTheme
import com.lanretix.smartpass.ui.ai.borderColors
import com.lanretix.smartpass.ui.component.HorizontalDivider

internal class SideMenuLinkDivider(private val linkItems: List<SideMenuUiData.LinkItems>) {

    @Composable
    operator fun LazyItemScope.invoke() =
        if (linkItems.isEmpty()) {
            // With an empty list only this 8dp spacer is drawn, so no line appears.
            Spacer(
                modifier = Modifier.height(8.dp)
            )
        } else {
            // Any non-empty list gets the divider, even one with a single group, and the number of
            // groups does not change it; it has 16dp side padding and 8dp above and below.
            HorizontalDivider(
                modifier = Modifier.padding(
                    horizontal = 16.dp,
                    vertical = 8.dp
                ),
                color = SmartpassTheme.borderColors.divider
            )
        }
}
