/*
 * Orders banners by the position that each banner's type has in the given map.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.core.model.Banner
import com.lanretix.smartpass.core.model.BannerType

internal class BannerPositionComparator(
    private val bannerPositions: MutableMap<BannerType, Int>
) : Comparator<Banner> {

    // Banners whose type has no position are sorted last.
    override fun compare(a: Banner, b: Banner): Int {
        // Unmapped types become Int.MAX_VALUE, so two unmapped banners compare equal.
        val first = bannerPositions[a.type] ?: Int.MAX_VALUE
        val second = bannerPositions[b.type] ?: Int.MAX_VALUE
        return first.compareTo(second)
    }
}
