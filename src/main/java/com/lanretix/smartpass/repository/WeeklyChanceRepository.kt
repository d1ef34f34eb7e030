/*
 * The fetch reports only success or failure; the monthly campaign is read separately and may be
 * null.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.WeeklyChance

interface WeeklyChanceRepository {
    suspend fun fetchWeeklyChance(): ApiResult<Unit>
    fun clearCache()
    fun getMonthlyCampaign(): WeeklyChance.MonthlyCampaign?
}
