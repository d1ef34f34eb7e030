/*
 * Contract for weekly chance handling: matching URLs to the monthly campaign, splitting campaign
 * ids into current and past by time, syncing entry and completed id lists with an API result, and
 * recording entered ids as user properties.
 */
package com.lanretix.smartpass.weeklychance

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.core.model.WeeklyChance

interface WeeklyChanceManager {
    suspend fun matchUrlWithMonthlyCampaign(url: String): UrlMatchWithMonthlyCampaignResult

    fun partitionCampaignIds(
        monthlyCampaign: WeeklyChance.MonthlyCampaign,
    ): Pair<List<PontaPassBoost.CampaignId>, List<PontaPassBoost.CampaignId>>

    suspend fun syncCampaignIds(
        entryCampaignIds: List<PontaPassBoost.CampaignId>,
        entryCompletedCampaignIds: List<PontaPassBoost.CampaignId>,
    ): ApiResult<List<PontaPassBoost.CampaignId>>

    fun saveWeeklyChanceGamplaIds(entryCampaignIdList: List<PontaPassBoost.CampaignId>)
}
