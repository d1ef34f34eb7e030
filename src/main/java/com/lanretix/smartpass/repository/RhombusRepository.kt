package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.RhombusAccountStatus

interface RhombusRepository {
    /**
     * Takes no refresh flag: a fetched status is kept until clearCache, which does not suspend.
     */
    suspend fun fetchRhombus(): ApiResult<RhombusAccountStatus>
    fun clearCache()
}
