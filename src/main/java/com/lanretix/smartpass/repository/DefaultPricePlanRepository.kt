/*
 * Wraps the single price plan call with no caching, turning a returned value into
 * ApiResult.Success and a SmartpassApiException into ApiResult.Error.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.PricePlanData
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import javax.inject.Inject

internal class DefaultPricePlanRepository @Inject constructor(
    private val smartpassApi: SmartpassApi
) : PricePlanRepository {

    override suspend fun fetchPricePlan(): ApiResult<PricePlanData> {
        // Only SmartpassApiException is caught; any other throwable, cancellation included,
        // propagates to the caller.
        return try {
            ApiResult.Success(smartpassApi.getPricePlan())
        } catch (error: SmartpassApiException) {
            ApiResult.Error(error)
        }
    }
}
