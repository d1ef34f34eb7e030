/*
 * Loads ChangeHomeDailyCardInitialOrder entries through the injected SmartpassApi, used via its
 * PontaPassCdnApi supertype, and turns the outcome into an ApiResult.
 */
package com.lanretix.smartpass.abtesting.repository

import com.lanretix.smartpass.core.model.abtesting.ChangeHomeDailyCardInitialOrder
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.cdn.PontaPassCdnApi
import javax.inject.Inject

class DefaultChangeHomeDailyCardInitialOrderRepository @Inject constructor(
    private val api: SmartpassApi
) : ChangeHomeDailyCardInitialOrderRepository {
    /**
     * Every throwable becomes ApiResult.Error: a SmartpassApiException passes through as is, and
     * anything else is wrapped in SmartpassApiException.Unknown. No result is cached, so each call
     * hits the api.
     */
    override suspend fun getChangeHomeDailyCardInitialOrder(): ApiResult<List<ChangeHomeDailyCardInitialOrder>> = runCatching {
        val cdnApi: PontaPassCdnApi = api
        cdnApi.getChangeHomeDailyCardInitialOrder()
    }.fold(
        onSuccess = { ApiResult.Success(it) },
        onFailure = {
            when (it) {
                is SmartpassApiException -> ApiResult.Error(it)
                else -> ApiResult.Error(SmartpassApiException.Unknown(it))
            }
        }
    )
}
