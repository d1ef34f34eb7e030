package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.RainCloudRadarData

interface RainCloudRadarRepository {
    /**
     * Radar data around the stored location; a failure carries the exception.
     */
    suspend fun fetchRainCloudRadar(radarType: String): ApiResult<RainCloudRadarData>
}
