/*
 * Declares loading barcode error data and a way to discard its cache.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.BarcodeError

interface BarcodeErrorRepository {
    suspend fun getBarcodeError(): ApiResult<BarcodeError>
    fun clearCache()
}
