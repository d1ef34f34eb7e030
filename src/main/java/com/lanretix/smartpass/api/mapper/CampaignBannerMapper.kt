/*
 * Converts one banner entry of a campaign banner response into the core CampaignBanner model,
 * wrapping the raw id in CampaignBannerId and copying the text, links and public start and end
 * values unchanged.
 */
package com.lanretix.smartpass.api.mapper

import com.lanretix.smartpass.api.response.CampaignBannerResponse
import com.lanretix.smartpass.core.model.CampaignBanner
import com.lanretix.smartpass.core.model.CampaignBannerId

internal object CampaignBannerMapper : (CampaignBannerResponse.Banner) -> CampaignBanner {
    override fun invoke(response: CampaignBannerResponse.Banner): CampaignBanner {
        return CampaignBanner(
            id = CampaignBannerId(response.id),
            logText = response.logText,
            url = response.url,
            imageUrl = response.imageUrl,
            publicStarted = response.publicStarted,
            publicEnded = response.publicEnded
        )
    }
}
