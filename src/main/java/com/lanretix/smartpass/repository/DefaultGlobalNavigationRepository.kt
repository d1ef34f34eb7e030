package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.GlobalNavigation
import javax.inject.Inject

/**
 * DefaultGlobalNavigationRepository retrieces the data from server, then returns it on success.
 * On failure, it just returns the data retrieved once.
 */
class DefaultGlobalNavigationRepository @Inject constructor(
    private val api: SmartpassApi
): GlobalNavigationRepository {
    private var cachedNavigation: GlobalNavigation? = null

    override suspend fun getNavigationItems(): ApiResult<GlobalNavigation> {
        return try {
            val response = api.getGlobalNavigation()
            cachedNavigation = response
            ApiResult.Success(response)
        } catch (e: SmartpassApiException) {
            // On an API error, the last good response is returned as Success, so the caller can't
            // tell it is stale. Error is returned only if no fetch has ever succeeded.
            val cached = cachedNavigation
            if (cached != null) {
                ApiResult.Success(cached)
            } else {
                ApiResult.Error(e)
            }
        }
    }
}
