/*
 * Binds a side-menu synapse item to its callback; invoking it passes the wrapped original
 * SynapseAppItem, not the side-menu item.
 */
package com.lanretix.smartpass.ui.sidemenu

import com.lanretix.smartpass.sidemenu.SideMenuSynapseItem
import com.sybedor.synapse.kddi.android.library.SynapseAppItem

internal class SynapseItemClick(
    private val onClick: (SynapseAppItem) -> Unit,
    private val item: SideMenuSynapseItem
) : () -> Unit {

    override fun invoke() = onClick(item.original)
}
