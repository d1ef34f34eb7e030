/*
 * Maps a list index to the contentType of the entry at that index.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

// Content type lookup for itemsIndexed.
class ItemContentLabel(
    @JvmField val items: ArrayList<TabOsusumeViewModel.StateProgress>
) : (Int) -> Any? {

    override fun invoke(index: Int): Any? {
        // An index outside items makes get throw IndexOutOfBoundsException.
        return items.get(index).contentType
    }
}
