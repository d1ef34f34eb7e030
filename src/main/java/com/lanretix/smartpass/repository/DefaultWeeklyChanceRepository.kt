/*
 * Caches the weekly chance response from the API and answers which monthly campaign is running
 * now. fetchWeeklyChance must succeed first; until then, or after clearCache, getMonthlyCampaign
 * returns null. The cache is a plain field: it is written inside the dispatcher context and read
 * on whatever thread calls getMonthlyCampaign.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.HasPublicPeriod
import com.lanretix.smartpass.core.model.WeeklyChance
import com.lanretix.smartpass.di.AppModule
import java.text.ParseException
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Default implementation of [WeeklyChanceRepository] using the API. One instance: the web view
 * fetches the cache that the weekly chance manager reads.
 */
@Singleton
class DefaultWeeklyChanceRepository @Inject constructor(
    private val api: SmartpassApi,
    private val timeRepository: TimeRepository,
    @Named(AppModule.DISPATCHER_DEFAULT_NAME) private val dispatcher: CoroutineDispatcher
) : WeeklyChanceRepository {

    /**
     * Set only by a successful fetch and reset by clearCache; a failed fetch leaves the previous
     * value in place.
     */
    private var weeklyChance: WeeklyChance? = null

    override fun getMonthlyCampaign(): WeeklyChance.MonthlyCampaign? {
        val currentWeekly = weeklyChance ?: return null
        val now = timeRepository.currentTimeMillis()

        // A monthly campaign is current when now lies between the earliest start
        // and the latest end of its weekly campaigns (compared as strings)
        return currentWeekly.monthlyCampaigns.find { monthlyCampaign ->
            val weeklyCampaigns = monthlyCampaign.weeklyCampaigns
            if (weeklyCampaigns.isEmpty()) return@find false

            val start = weeklyCampaigns.minOfOrNull { it.publicStarted } ?: return@find false
            // An unparseable start falls back to 0, so the campaign counts as already begun.
            val startTime = try {
                HasPublicPeriod.createDateFormat().parse(start)?.time ?: 0L
            } catch (e: ParseException) {
                0L
            }

            val end = weeklyCampaigns.maxOfOrNull { it.publicEnded } ?: return@find false
            val endTime = try {
                // An unparseable end becomes Long.MAX_VALUE, so the campaign is open-ended: any
                // now after the start matches.
                HasPublicPeriod.createDateFormat().parse(end)?.time ?: Long.MAX_VALUE
            } catch (e: ParseException) {
                Long.MAX_VALUE
            }

            // Both bounds are inclusive, and find keeps list order, so with overlapping campaigns
            // the earlier-listed one wins.
            now >= startTime && now <= endTime
        }
    }

    override suspend fun fetchWeeklyChance(): ApiResult<Unit> {
        return try {
            withContext(dispatcher) {
                weeklyChance = api.getWeeklyChance()
            }
            ApiResult.Success(Unit)
        } catch (e: Throwable) {
            // Cancellation is rethrown so the coroutine still cancels rather than being reported
            // as an error.
            if (e is CancellationException) throw e
            if (e is SmartpassApiException) {
                ApiResult.Error(e)
            } else {
                // Every other exception is wrapped, so callers only ever receive a
                // SmartpassApiException.
                ApiResult.Error(SmartpassApiException.Unknown(e))
            }
        }
    }

    override fun clearCache() {
        weeklyChance = null
    }
}
