/*
 * Turns an ItemContent into an index-only function by looking up items[index] and passing both.
 */
package com.lanretix.smartpass.ui.favorite

class IndexedItemContent(
    private val itemContent: ItemContent,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = itemContent(index, items[index])
}
