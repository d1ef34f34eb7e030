/*
 * Fetches barcode error data once and keeps it in memory until clearCache is called.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.BarcodeError
import javax.inject.Inject

class DefaultBarcodeErrorRepository @Inject constructor(
    private val api: SmartpassApi,
) : BarcodeErrorRepository {
    /**
     * Set only after a successful fetch, so a failed call leaves it null and the next call
     * retries.
     */
    private var cachedBarcodeError: BarcodeError? = null

    override suspend fun getBarcodeError(): ApiResult<BarcodeError> {
        return try {
            // This return exits the whole function and skips the API call while a value is cached.
            cachedBarcodeError?.let { return ApiResult.Success(it) }

            val barcodeError = api.getBarcodeError()
            cachedBarcodeError = barcodeError
            ApiResult.Success(barcodeError)
        } catch (e: SmartpassApiException) {
            ApiResult.Error(e)
        }
    }

    override fun clearCache() {
        cachedBarcodeError = null
    }
}
