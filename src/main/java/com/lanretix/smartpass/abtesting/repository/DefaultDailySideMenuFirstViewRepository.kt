/*
 * Loads DailySideMenuFirstView entries through the injected SmartpassApi, seen as its
 * PontaPassCdnApi supertype, and wraps the outcome in an ApiResult.
 */
package com.lanretix.smartpass.abtesting.repository

import com.lanretix.smartpass.core.model.abtesting.DailySideMenuFirstView
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.cdn.PontaPassCdnApi
import javax.inject.Inject

class DefaultDailySideMenuFirstViewRepository @Inject constructor(
    private val api: SmartpassApi
) : DailySideMenuFirstViewRepository {
    /**
     * Nothing is cached, so each call queries the api. A SmartpassApiException becomes
     * ApiResult.Error directly, and any other throwable is first wrapped in
     * SmartpassApiException.Unknown.
     */
    override suspend fun getDailySideMenuFirstView(): ApiResult<List<DailySideMenuFirstView>> = runCatching {
        val cdnApi: PontaPassCdnApi = api
        cdnApi.getDailySideMenuFirstView()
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
