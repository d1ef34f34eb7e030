package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.EntertainmentSettings

interface EntertainmentRepository {
    suspend fun refreshEntertainment(): ApiResult<EntertainmentSettings>
    /**
     * updateProgress and reset may succeed with null settings.
     */
    suspend fun updateProgress(frameIn: Int, progressTo: Int, showVideo: Int): ApiResult<EntertainmentSettings?>
    suspend fun reset(): ApiResult<EntertainmentSettings?>
    suspend fun getEntertainmentSettings(): EntertainmentSettings?
}
