package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult

interface HeatstrokeRepository {
    /**
     * Each call returns info for the single given areaId.
     */
    suspend fun getHeatstrokeInfo(areaId: String): ApiResult<HeatStrokeInfo>
}
