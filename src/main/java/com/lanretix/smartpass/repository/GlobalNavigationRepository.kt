package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult

interface GlobalNavigationRepository {
    /**
     * It takes no refresh flag, unlike getInformation or getTitle.
     */
    suspend fun getNavigationItems(): ApiResult<List<GlobalNavigationEntity>>
}
