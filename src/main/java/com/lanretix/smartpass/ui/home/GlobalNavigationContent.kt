// updateChangedFlags is internal to the Compose runtime.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanretix.smartpass.ui.home

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.lanretix.smartpass.core.model.GlobalNavigationItem

/**
 * Repeats one global navigation bar composable with the captured modifier, item list and click
 * handler. It picks by kind: 0 calls GlobalNavigationBar, 1 calls GlobalNavigationBarVariantA, and
 * any other value calls GlobalNavigationBarVariantB.
 */
class GlobalNavigationContent(
    private val modifier: Modifier,
    private val globalNavigation: List<GlobalNavigationItem>,
    private val onClickItem: Function2<Any?, Any?, Unit>,
    private val changedFlags: Int,
    private val changedFlags1: Int,
    private val kind: Int
) : Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val composer = p1 as Composer
        val integer = p2 as Int
        // The flags are computed once before the when, so all three branches receive the same
        // value. That value is changedFlags with bit 0 set and then passed through
        // updateChangedFlags, so 4 goes in as 5; changedFlags1 is passed on untouched.
        val updatedFlags = updateChangedFlags(changedFlags or 1)
        when (kind) {
            0 -> GlobalNavigationBar(modifier, globalNavigation, onClickItem, composer, updatedFlags, changedFlags1)
            1 -> GlobalNavigationBarVariantA(modifier, globalNavigation, onClickItem, composer, updatedFlags, changedFlags1)
            else -> GlobalNavigationBarVariantB(modifier, globalNavigation, onClickItem, composer, updatedFlags, changedFlags1)
        }
    }
}
