package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.MenuAreaInformation
import com.lanretix.smartpass.core.model.MenuCountLawsons

interface MenuRepository {
    /**
     * Both lookups share one signature and cache their last result until clearCache or refresh.
     */
    suspend fun getMenuCountLawsons(
        refresh: Boolean,
        spCarrierName: String,
        spCarrierCodeV2: String
    ): ApiResult<MenuCountLawsons>
    suspend fun getMenuAreaInformation(
        refresh: Boolean,
        spCarrierName: String,
        spCarrierCodeV2: String
    ): ApiResult<MenuAreaInformation>
    fun clearCache()
}
