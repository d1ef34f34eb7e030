/*
 * Keeps the latest PointData in memory. fetchPoints reuses it unless forceRefresh is set. A failed
 * request falls back to whatever is cached and is otherwise mapped to an Error result.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.PointData
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException

/**
 * Default in-memory implementation that stores the latest network result.
 *
 * Cached value is reused when [fetchPoints] is invoked multiple times
 * unless an explicit refresh is requested.
 */
class DefaultPointRepository @Inject constructor(
    private val api: SmartpassApi,
) : PointRepository {

    private var cachedPoint: PointData? = null

    /**
     * For example, with forceRefresh true and points already cached, a failing getPoint yields
     * Success holding the older cached points, so the result alone does not show that the refresh
     * failed.
     */
    override suspend fun fetchPoints(forceRefresh: Boolean): ApiResult<PointData> {
        val current = cachedPoint
        if (!forceRefresh && current != null) {
            return ApiResult.Success(current)
        }

        return try {
            val response = api.getPoint()
            cachedPoint = response
            ApiResult.Success(response)
        } catch (exception: Throwable) {
            // Cancellation is rethrown so it stops the coroutine instead of becoming an Error.
            if (exception is CancellationException) throw exception
            val fallback = cachedPoint
            when {
                fallback != null -> ApiResult.Success(fallback)
                exception is SmartpassApiException -> ApiResult.Error(exception)
                else -> ApiResult.Error(SmartpassApiException.Unknown(exception))
            }
        }
    }

    override fun clearCache() {
        // After this, the next fetchPoints always makes a request, whatever forceRefresh says.
        cachedPoint = null
    }
}
