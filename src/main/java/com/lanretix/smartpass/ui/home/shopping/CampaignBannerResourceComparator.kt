package com.lanretix.smartpass.ui.home.shopping

import com.lanretix.pass.launcher.http.smartpass.SmartPassApiResource
import com.lanretix.smartpass.core.model.CampaignBanner

/** Orders banners by their parsed public start, in descending order. */
class CampaignBannerResourceComparator : Comparator<CampaignBanner> {
    override fun compare(a: CampaignBanner, b: CampaignBanner): Int {
        // Passing b before a reverses the natural order, so later starts sort first.
        return compareValues(
            SmartPassApiResource.parse(b.publicStarted),
            SmartPassApiResource.parse(a.publicStarted)
        )
    }
}
