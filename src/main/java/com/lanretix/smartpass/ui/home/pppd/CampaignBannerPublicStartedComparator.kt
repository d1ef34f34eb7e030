/*
 * Orders banners newest first by parsing each publicStarted value with SmartPassApiResource.parse
 * and comparing the two parsed results.
 */
package com.lanretix.smartpass.ui.home.pppd

import com.lanretix.pass.launcher.http.smartpass.SmartPassApiResource
import com.lanretix.smartpass.core.model.CampaignBanner

/**
 * Compare banners by [CampaignBanner.publicStarted] in descending order.
 */
class CampaignBannerPublicStartedComparator : Comparator<CampaignBanner> {
    override fun compare(o1: CampaignBanner, o2: CampaignBanner): Int {
        val publicStarted1 = SmartPassApiResource.parse(o1.publicStarted)
        val publicStarted2 = SmartPassApiResource.parse(o2.publicStarted)
        // Swapping the arguments reverses compareValues, which ranks null lowest, so if parse
        // returns null that banner sorts after the others.
        return compareValues(publicStarted2, publicStarted1)
    }
}
