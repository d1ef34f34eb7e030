/*
 * Serves the coupon course from one in-memory slot and calls the API only while that slot is
 * empty. Each successful response is stored there for later calls until clearCache empties it.
 * Failures come back as ApiResult.Error instead of being thrown, except cancellation, which
 * propagates.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.CouponCourse
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException

/**
 * Default in-memory implementation caching the coupon course.
 * The cached value is reused until [clearCache] is invoked.
 */
class DefaultPickableCouponRepository @Inject constructor(
    private val api: SmartpassApi,
) : PickableCouponRepository {

    private var cachedCourse: CouponCourse? = null

    override suspend fun fetchPickableCoupons(): ApiResult<CouponCourse> {
        // Any cached course short-circuits the call, so after one successful fetch no further
        // request is made.
        cachedCourse?.let { return ApiResult.Success(it) }

        return try {
            val course = api.getCouponCourse()
            cachedCourse = course
            ApiResult.Success(course)
        } catch (exception: Throwable) {
            // Rethrown so that coroutine cancellation is not turned into an Error result.
            if (exception is CancellationException) throw exception
            // Fall back to stale cache if available
            val cached = cachedCourse
            // The field is read again after the failure, so a course stored by another call while
            // this request was suspended is still returned as Success.
            when {
                cached != null -> ApiResult.Success(cached)
                exception is SmartpassApiException -> ApiResult.Error(exception)
                else -> ApiResult.Error(SmartpassApiException.Unknown(exception))
            }
        }
    }

    override fun clearCache() {
        cachedCourse = null
    }
}
