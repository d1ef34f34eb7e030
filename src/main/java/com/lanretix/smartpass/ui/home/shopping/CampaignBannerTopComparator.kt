package com.lanretix.smartpass.ui.home.shopping

import com.lanretix.smartpass.core.model.CampaignBanner

/** Falls back to a descending id order when the primary comparator sees a tie. */
class CampaignBannerTopComparator(
    private val primaryComparator: CampaignBannerResourceComparator,
) : Comparator<CampaignBanner> {
    override fun compare(a: CampaignBanner, b: CampaignBanner): Int {
        val result = primaryComparator.compare(a, b)
        return if (result == 0) {
            // Ids are swapped too, so banners with equal resources put the larger id first.
            compareValues(
                b.id.value,
                a.id.value
            )
        } else result
    }
}
