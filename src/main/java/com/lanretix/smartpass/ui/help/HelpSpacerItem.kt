/*
 * Lazy-list item for help lists that draws a VerticalSpacer with height 16 and a plain Modifier.
 */
package com.lanretix.smartpass.ui.help

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.ui.component.VerticalSpacer

object HelpSpacerItem {
    @Composable
    fun LazyItemScope.Content() = VerticalSpacer(
        height = 16,
        modifier = Modifier,
    )
}
