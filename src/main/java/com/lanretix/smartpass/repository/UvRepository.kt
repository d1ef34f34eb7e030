package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.UvData

/**
 * UV data around the stored location.
 */
interface UvRepository {
    suspend fun fetchUvCount(memberId: String): ApiResult<UvData>
}
