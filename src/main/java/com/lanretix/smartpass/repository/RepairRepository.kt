package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.CreateServiceEligibleUserInfo
import com.lanretix.smartpass.core.model.GetServiceEligibleUserInfo

interface RepairRepository {
    /**
     * Registers the user for the repair support service.
     */
    suspend fun lockRepair(): ApiResult<CreateServiceEligibleUserInfo>

    /**
     * The user's repair support information; requests with the same key share one fetch.
     */
    suspend fun fetchRepair(y2digitCorpCd: String?): ApiResult<GetServiceEligibleUserInfo>
}
