package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult

interface HomeInformationRepository {
    /**
     * The caller passes isRefresh on every call to choose the refresh behaviour.
     */
    suspend fun getInformation(isRefresh: Boolean): ApiResult<List<InformationEntity>>
}
