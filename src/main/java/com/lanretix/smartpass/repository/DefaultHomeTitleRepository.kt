/*
 * Fetches home title settings from the API and keeps the last successful result in memory,
 * returning it when a later request throws SmartpassApiException.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.HomeTitleSettings
import javax.inject.Inject

internal class DefaultHomeTitleRepository @Inject constructor(
    private val api: SmartpassApi,
) : HomeTitleRepository {

    private var cachedHomeTitle: HomeTitleSettings? = null

    override suspend fun fetch(forceRefresh: Boolean): ApiResult<HomeTitleSettings> {
        return try {
            if (!forceRefresh) {
                // Without forceRefresh any cached value returns at once, skipping the API call.
                cachedHomeTitle?.let { return ApiResult.Success(it) }
            }

            val result = api.getHomeTitle()
            cachedHomeTitle = result
            ApiResult.Success(result)
        } catch (e: SmartpassApiException) {
            // Fall back to the last cached value when the request fails
            cachedHomeTitle?.let { ApiResult.Success(it) } ?: ApiResult.Error(e)
        }
    }

    /**
     * After this, a failing fetch yields ApiResult.Error rather than stale data.
     */
    override fun clearCache() {
        cachedHomeTitle = null
    }
}
