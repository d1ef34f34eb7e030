package com.lanretix.smartpass.ui.sidemenu

/**
 * Every banner gets the content type "SideMenuBanner", distinct from the item rows.
 */
class SideMenuBannerContentType(
    private val kind: SideMenuListLambda,
    private val items: List<*>
) : (Int) -> Any? {

    // The mapper still runs on the banner, but the content type is fixed.
    override fun invoke(index: Int): Any? = kind.invoke(items[index]).let {
        "SideMenuBanner"
    }
}
