// updateChangedFlags is internal to the Compose runtime.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanretix.smartpass.ui.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.core.model.GlobalNavigationItem

/**
 * Repeats one navigation item view for the captured item and modifier, chosen by kind: 0 calls
 * GlobalNavigationItemView, 1 calls GlobalNavigationItemViewVariantA, and any other value calls
 * GlobalNavigationItemViewVariantB.
 */
class GlobalNavigationItemContent(
    private val item: GlobalNavigationItem,
    private val modifier: Modifier,
    private val changedFlags: Int,
    private val kind: Int
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        val integer = p2 as Int
        // Shared by all branches: changedFlags with bit 0 set, so 6 becomes 7, then passed through
        // updateChangedFlags.
        val updatedFlags = updateChangedFlags(changedFlags or 1)
        when (kind) {
            0 -> GlobalNavigationItemView(item, modifier, composer, updatedFlags)
            1 -> GlobalNavigationItemViewVariantA(item, modifier, composer, updatedFlags)
            else -> GlobalNavigationItemViewVariantB(item, modifier, composer, updatedFlags)
        }
    }
}
