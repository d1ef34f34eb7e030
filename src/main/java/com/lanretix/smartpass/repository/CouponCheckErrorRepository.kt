/*
 * Declares loading coupon check error data and discarding its cache.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.CouponCheckError

interface CouponCheckErrorRepository {
    suspend fun getCouponCheckError(): ApiResult<CouponCheckError>
    fun clearCache()
}
