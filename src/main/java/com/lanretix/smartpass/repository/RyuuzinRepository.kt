package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.RyuuzinData

interface RyuuzinRepository {
    /**
     * Limited notices, banners, and the impression send; only fetchRyuuzinDetail takes an id.
     */
    suspend fun fetchRyuuzin(): ApiResult<RyuuzinData>
    suspend fun fetchRyuuzinStatus(): ApiResult<RyuuzinData>
    suspend fun fetchRyuuzinDetail(ryuuzinId: String): ApiResult<Unit>
}
