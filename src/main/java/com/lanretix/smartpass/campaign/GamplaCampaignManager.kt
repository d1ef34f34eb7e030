/*
 * Contract for reading stored campaign IDs, sending an ID list through a suspending update whose
 * result may be null, and saving other campaign IDs.
 */
package com.lanretix.smartpass.campaign

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.PontaPassBoost

interface GamplaCampaignManager {
    fun getCampaignIds(): ArrayList<PontaPassBoost.CampaignId>?
    suspend fun updateCampaignIds(
        list: List<PontaPassBoost.CampaignId>
    ): ApiResult<List<PontaPassBoost.CampaignId>>?

    fun saveOtherGamplaIds(entryCampaignIdList: List<PontaPassBoost.CampaignId>)
}
