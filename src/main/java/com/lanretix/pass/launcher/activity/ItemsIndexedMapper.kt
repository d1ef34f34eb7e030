package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

// Item key lookup for itemsIndexed: passes the index and the item at that index to the key function.
class ItemsIndexedMapper(
    @JvmField val key: (Int, TabOsusumeViewModel.StateProgress) -> Any,
    @JvmField val items: ArrayList<TabOsusumeViewModel.StateProgress>
) : (Int) -> Any {

    override fun invoke(index: Int): Any {
        // The index must lie in 0 until items.size, or get throws IndexOutOfBoundsException.
        return key.invoke(index, items.get(index))
    }
}
