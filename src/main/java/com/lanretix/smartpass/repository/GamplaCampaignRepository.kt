package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult

interface GamplaCampaignRepository {
    suspend fun refreshCampaigns(): ApiResult<List<GamplaCampaign>>
    /**
     * This call does not suspend and may return null, unlike refreshCampaigns.
     */
    fun getCampaigns(): ArrayList<GamplaCampaign>?
}
