/*
 * Serves two menu payloads fetched from the API for a carrier name and code, keeping the last
 * successful result of each in memory. A call without refresh returns the stored value if there is
 * one, and otherwise calls the API and stores what it returns. API exceptions become error results
 * and leave the stored values unchanged.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.MenuAreaInformation
import com.lanretix.smartpass.core.model.MenuCountLawsons
import javax.inject.Inject

class DefaultMenuRepository @Inject constructor(
    private val api: SmartpassApi
) : MenuRepository {
    /**
     * These stored values are not keyed by the carrier arguments, so a call without refresh
     * returns them even if different carrier values are passed.
     */
    private var areaInformation: MenuAreaInformation? = null
    private var countLawsons: MenuCountLawsons? = null

    override suspend fun getMenuCountLawsons(
        refresh: Boolean,
        spCarrierName: String,
        spCarrierCodeV2: String
    ): ApiResult<MenuCountLawsons> = try {
        if (!refresh) {
            // The return inside let leaves the whole function, which skips the API call.
            countLawsons?.let { return ApiResult.Success(it) }
        }
        ApiResult.Success(
            api.getMenuCountLawsons(spCarrierName, spCarrierCodeV2).also {
                countLawsons = it
            }
        )
    } catch (error: SmartpassApiException) {
        // Only SmartpassApiException is caught here, so other exceptions propagate to the caller.
        ApiResult.Error(error)
    }

    override suspend fun getMenuAreaInformation(
        refresh: Boolean,
        spCarrierName: String,
        spCarrierCodeV2: String
    ): ApiResult<MenuAreaInformation> = try {
        if (!refresh) {
            areaInformation?.let { return ApiResult.Success(it) }
        }
        ApiResult.Success(
            api.getMenuAreaInformation(spCarrierName, spCarrierCodeV2).also {
                areaInformation = it
            }
        )
    } catch (error: SmartpassApiException) {
        ApiResult.Error(error)
    }

    /**
     * After this, the next call to either getter goes to the API even when refresh is false.
     */
    override fun clearCache() {
        areaInformation = null
        countLawsons = null
    }
}
