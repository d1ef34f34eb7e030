/*
 * Serves home information from an in-memory cache held by this instance, calling the API only
 * while nothing is cached yet or when forceRefresh is true.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.HomeInformation
import javax.inject.Inject

class DefaultHomeInformationRepository @Inject constructor(
    private val api: SmartpassApi,
) : HomeInformationRepository {

    /**
     * Stays null until a fetch succeeds; a failed fetch leaves any earlier value in place.
     */
    private var cachedInformation: HomeInformation? = null

    override suspend fun getInformation(forceRefresh: Boolean): ApiResult<HomeInformation> {
        return try {
            if (!forceRefresh) {
                cachedInformation?.let { cached ->
                    return ApiResult.Success(cached)
                }
            }

            // A forced refresh always reaches here and replaces the cached value on success.
            val information = api.getHomeInformation()
            cachedInformation = information
            ApiResult.Success(information)
        } catch (exception: SmartpassApiException) {
            ApiResult.Error(exception)
        }
    }
}
