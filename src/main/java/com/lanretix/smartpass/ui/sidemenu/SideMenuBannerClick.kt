/*
 * Binds a banner to its callback; invoking it with no arguments calls onClick with that banner.
 */
package com.lanretix.smartpass.ui.sidemenu

import com.lanretix.smartpass.sidemenu.SideMenuUiData

internal class SideMenuBannerClick(
    private val onClick: (SideMenuUiData.Banner) -> Unit,
    private val banner: SideMenuUiData.Banner
): () -> Unit {
    override fun invoke() = onClick(banner)
}
