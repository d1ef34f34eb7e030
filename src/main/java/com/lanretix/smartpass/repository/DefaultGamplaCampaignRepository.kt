package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.GamplaCampaign
import com.lanretix.smartpass.core.model.HasPublicPeriod
import com.lanretix.smartpass.di.AppModule
import java.text.ParseException
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * Repository to provide GamplaCampaign instance.
 * Once instance is got from the server API, the instance will be cached and returned until
 * [refreshGamplaCampaignResponse()] is invoked explicitly.
 *
 * The data in an instance containes many campaigns.
 * [getCampaigns] returns only those whose publicStarted and publicEnded enclose the current time.
 * One instance: the home refreshes the cache that the Gampla campaign manager reads.
 */
@Singleton
class DefaultGamplaCampaignRepository @Inject constructor(
    private val api: SmartpassApi,
    private val timeRepository: TimeRepository,
    @Named(AppModule.DISPATCHER_DEFAULT_NAME) private val dispatcher: CoroutineDispatcher
) : GamplaCampaignRepository {

    /**
     * Replaced only by a successful refresh. A failed refresh keeps the previous value.
     */
    private var cachedCampaign: GamplaCampaign? = null

    override suspend fun refreshCampaigns(): ApiResult<Unit> = try {
        withContext(dispatcher) {
            cachedCampaign = api.getGamplaCampaign()
        }
        ApiResult.Success(Unit)
    } catch (e: Throwable) {
        if (e is CancellationException) throw e
        if (e is SmartpassApiException) {
            ApiResult.Error(e)
        } else {
            ApiResult.Error(SmartpassApiException.Unknown(e))
        }
    }

    /**
     * Null means no refresh has succeeded yet. An empty list means data is cached but no campaign
     * is public now.
     */
    override fun getCampaigns(): List<GamplaCampaign.Campaign>? {
        cachedCampaign?.let { cache ->
            val current = timeRepository.currentTimeMillis()
            return cache.campaigns.filter { campaign ->
                val startTime = try {
                    HasPublicPeriod.createDateFormat().parse(campaign.publicStarted)?.time
                } catch (e: ParseException) {
                    // fail to parse, ignore it.
                    null
                }
                // A campaign whose start or end time is missing or can't be parsed is dropped.
                if (startTime == null) {
                    return@filter false
                }

                val endTime = try {
                    HasPublicPeriod.createDateFormat().parse(campaign.publicEnded)?.time
                } catch (e: ParseException) {
                    // fail to parse, ignore it.
                    null
                }
                if (endTime == null) {
                    return@filter false
                }

                // Both ends are inclusive, so with start 1000 and end 2000, times 1000 and 2000
                // both match. If start is after end, nothing matches.
                current in startTime..endTime
            }
        }

        // return null when cachedCampaign is null
        return null
    }
}
