/*
 * Holds a section title and, when invoked in a lazy item scope, draws SideMenuSection with it.
 */
package com.lanretix.smartpass.ui.sidemenu

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class SideMenuSectionItem(private val title: String) {

    @Composable
    operator fun LazyItemScope.invoke() = SideMenuSection(title)
}
