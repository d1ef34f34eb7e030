package com.lanretix.smartpass.api.osusume

import com.lanretix.smartpass.core.model.CampaignBanner
import com.lanretix.smartpass.core.model.PersonaLineType
import com.lanretix.smartpass.core.model.PersonaMemberStatus

/**
 * Campaign banners for the recommendation (osusume) tab, chosen by member status and line type.
 */
interface BravoVelOsusumeResourceApi {
    suspend fun getCampaignBanners(
        memberStatus: PersonaMemberStatus?,
        targetLine: PersonaLineType,
    ): List<CampaignBanner>
}
