package com.lanretix.smartpass.ui.sidemenu

/**
 * Returns "SideMenuItem" for every index, the same value SideMenuLinkItemContentType returns.
 */
class SideMenuItemContentType(
    private val kind: SideMenuListLambda,
    private val items: List<*>
) : (Int) -> Any? {

    // The mapper still runs on the item, but the content type is fixed.
    override fun invoke(index: Int): Any? = kind.invoke(items[index]).let {
        "SideMenuItem"
    }
}
