package com.lanretix.smartpass.repository

interface RainCloudRadarRepository {
    /**
     * Success carries nothing; a failure carries the exception.
     */
    suspend fun fetchRainCloudRadar(id: String): Result<Unit>
}
