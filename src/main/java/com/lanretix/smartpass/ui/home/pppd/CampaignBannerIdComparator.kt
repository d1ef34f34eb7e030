/*
 * Sorts banners by publicStarted first and falls back to id only when that comparator reports a
 * tie.
 */
package com.lanretix.smartpass.ui.home.pppd

import com.lanretix.smartpass.core.model.CampaignBanner

/**
 * Compare banners by [CampaignBanner.id] in descending order
 * when primary comparison yields 0.
 */
class CampaignBannerIdComparator(private val primaryComparator: CampaignBannerPublicStartedComparator) : Comparator<CampaignBanner> {
    override fun compare(o1: CampaignBanner, o2: CampaignBanner): Int {
        val result = primaryComparator.compare(o1, o2)
        if (result != 0) {
            return result
        }

        val id1 = o1.id.value
        val id2 = o2.id.value
        // Arguments are swapped so larger ids come first: ids 3 and 7 give a positive result,
        // placing the banner with 7 before the one with 3.
        return compareValues(id2, id1)
    }
}
