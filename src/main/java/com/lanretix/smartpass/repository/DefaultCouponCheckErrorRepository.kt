/*
 * Fetches the coupon check error from the API once and keeps it in memory until clearCache is
 * called.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.CouponCheckError
import javax.inject.Inject

class DefaultCouponCheckErrorRepository @Inject constructor(
    private val api: SmartpassApi
) : CouponCheckErrorRepository {

    private var cachedError: CouponCheckError? = null

    override suspend fun getCouponCheckError(): ApiResult<CouponCheckError> = try {
        // Only a successful fetch is stored, so after an exception the next call asks the API
        // again.
        val error = cachedError ?: api.getCouponCheckError().also { cachedError = it }
        ApiResult.Success(error)
    } catch (e: SmartpassApiException) {
        ApiResult.Error(e)
    }

    override fun clearCache() {
        cachedError = null
    }
}
