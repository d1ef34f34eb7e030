/*
 * Caches PontaPass boost payloads in three separate slots: one for the default endpoint when the
 * area is null, and one each for the Home and Coupon A/B areas. fetchBoostStatus picks the slot
 * from the area and returns it unless a refresh is forced. Otherwise it calls the endpoint that
 * matches the area and stores the response in that same slot. A failure falls back to the slot's
 * earlier value, and cancellation is rethrown.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.abtesting.PontaPassBoostAbTestManager.AbTestArea
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.PontaPassBoost
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException

/**
 * Default in-memory implementation caching the latest PontaPass boost payload per A/B area.
 *
 * The default (non A/B) endpoint and the area-specific endpoints are cached separately,
 * so each area reuses its own cached payload until [clearCache] is invoked.
 */
class DefaultPontaPassBoostRepository @Inject constructor(
    private val api: SmartpassApi,
) : PontaPassBoostRepository {

    /**
     * Each slot is written only by a fetch for its own area, so a Home response never answers a
     * Coupon or default request.
     */
    private var defaultBoost: PontaPassBoost? = null
    private var homeBoost: PontaPassBoost? = null
    private var couponBoost: PontaPassBoost? = null

    override suspend fun fetchBoostStatus(
        forceRefresh: Boolean,
        area: AbTestArea?,
    ): ApiResult<PontaPassBoost> {
        val cached = when (area) {
            is AbTestArea.Home -> homeBoost
            is AbTestArea.Coupon -> couponBoost
            null -> defaultBoost
        }
        if (!forceRefresh && cached != null) {
            return ApiResult.Success(cached)
        }

        return try {
            val response = if (area == null) {
                api.getPontaPassBoost()
            } else {
                // A/B areas pass their path to the A/B endpoint, while a null area uses the plain
                // boost endpoint.
                api.getPontaPassBoostAbTest(area.path)
            }
            when (area) {
                is AbTestArea.Home -> homeBoost = response
                is AbTestArea.Coupon -> couponBoost = response
                null -> defaultBoost = response
            }
            ApiResult.Success(response)
        } catch (throwable: Throwable) {
            if (throwable is CancellationException) throw throwable
            when {
                // This uses the value captured before the request. For example, a forced refresh
                // on Coupon with a cached payload and a failing request returns that earlier
                // Coupon payload as Success.
                cached != null -> ApiResult.Success(cached)
                throwable is SmartpassApiException -> ApiResult.Error(throwable)
                else -> ApiResult.Error(SmartpassApiException.Unknown(throwable))
            }
        }
    }

    /**
     * Empties all three slots together, so every area fetches again on its next call.
     */
    override fun clearCache() {
        defaultBoost = null
        homeBoost = null
        couponBoost = null
    }
}
