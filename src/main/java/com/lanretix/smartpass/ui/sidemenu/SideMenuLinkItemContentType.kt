package com.lanretix.smartpass.ui.sidemenu

/**
 * A shared content type lets Compose reuse one row's composition for another row of the same type.
 */
class SideMenuLinkItemContentType(
    private val kind: SideMenuListLambda,
    private val items: List<*>
) : (Int) -> Any? {

    // The mapper still runs on the item, but the content type is fixed.
    override fun invoke(index: Int): Any? = kind.invoke(items[index]).let {
        "SideMenuItem"
    }
}
