/*
 * Splits a suspending refresh, which reports only success or failure, from a plain, nullable
 * campaign read.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.GamplaCampaign

interface GamplaCampaignRepository {
    suspend fun refreshCampaigns(): ApiResult<Unit>
    fun getCampaigns(): List<GamplaCampaign.Campaign>?
}
