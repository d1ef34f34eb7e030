package com.lanretix.smartpass.ui.sidemenu

class SideMenuItemKey(
    private val kind: SideMenuListLambda,
    private val items: List<*>
) : (Int) -> Any {

    /**
     * The key is the mapper's result for the item at index, which a lazy list needs non-null. An
     * out-of-range index throws.
     */
    override fun invoke(index: Int): Any = kind.invoke(items[index])!!
}
