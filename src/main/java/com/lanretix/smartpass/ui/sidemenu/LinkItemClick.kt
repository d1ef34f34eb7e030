/*
 * Binds a link item to its callback; invoking it calls onClick with that item.
 */
package com.lanretix.smartpass.ui.sidemenu

import com.lanretix.smartpass.sidemenu.SideMenuUiData

internal class LinkItemClick(
    private val onClick: (SideMenuUiData.LinkItem) -> Unit,
    private val item: SideMenuUiData.LinkItem
): () -> Unit {
    override fun invoke() = onClick(item)
}
