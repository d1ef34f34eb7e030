package com.lanretix.smartpass.api.osusume

import com.lanretix.smartpass.api.mapper.CampaignBannerMapper
import com.lanretix.smartpass.core.model.CampaignBanner
import com.lanretix.smartpass.core.model.PersonaLineType
import com.lanretix.smartpass.core.model.PersonaMemberStatus

/**
 * Sends the numeric member and line values and maps each banner in server order.
 */
class DefaultBravoVelOsusumeResourceApi(
    private val client: BravoVelOsusumeResourceApiClient,
) : BravoVelOsusumeResourceApi {
    override suspend fun getCampaignBanners(
        memberStatus: PersonaMemberStatus?,
        targetLine: PersonaLineType,
    ): List<CampaignBanner> =
        client.getCampaignBanners(memberStatus?.value, targetLine.value).banners.map(CampaignBannerMapper)
}
