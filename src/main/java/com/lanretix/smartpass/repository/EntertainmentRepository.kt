package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.EntertainmentCategories
import com.lanretix.smartpass.core.model.EntertainmentSettings
import com.lanretix.smartpass.core.model.EntertainmentShelf

interface EntertainmentRepository {
    suspend fun refreshEntertainment(): ApiResult<EntertainmentCategories>
    /**
     * One page of a shelf's contents, from offset, at most limit items.
     */
    suspend fun updateProgress(
        shelfId: Int,
        offset: Int,
        limit: Int
    ): ApiResult<EntertainmentShelf>
    /**
     * Fetches the settings again; getEntertainmentSettings then returns them.
     */
    suspend fun reset(): ApiResult<Unit>
    suspend fun getEntertainmentSettings(): EntertainmentSettings?
}
