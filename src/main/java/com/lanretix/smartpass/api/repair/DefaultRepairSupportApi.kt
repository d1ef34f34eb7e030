/*
 * Adapts the Retrofit client to the domain interface by forwarding the optional vtkt and
 * converting each wire response into a core model through a mapper. The create path maps the
 * decoded body directly. The get path first unwraps the raw Response, so it can fail on a missing
 * body and pass the HTTP status along.
 */
package com.lanretix.smartpass.api.repair

import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.api.mapper.CreateServiceEligibleUserInfoMapper
import com.lanretix.smartpass.api.mapper.GetServiceEligibleUserInfoMapper
import com.lanretix.smartpass.core.model.CreateServiceEligibleUserInfo
import com.lanretix.smartpass.core.model.GetServiceEligibleUserInfo

class DefaultRepairSupportApi(
    private val apiClient: RepairSupportApiClient,
) : RepairSupportApi {
    override suspend fun createServiceEligibleUserInfo(vtkt: String?): CreateServiceEligibleUserInfo {
        return CreateServiceEligibleUserInfoMapper(apiClient.createServiceEligibleUserInfo(vtkt = vtkt))
    }

    override suspend fun getServiceEligibleUserInfo(vtkt: String?): GetServiceEligibleUserInfo {
        val response = apiClient.getServiceEligibleUserInfo(vtkt = vtkt)
        // Retrofit leaves body() null for non-2xx or empty responses, and this case raises
        // InvalidResponse carrying that status code instead of mapping null.
        val serviceEligibleUserInfo = response.body() ?:
            throw SmartpassApiException.InvalidResponse(IllegalStateException("response was null"), statusCode = response.code())
        // The HTTP status code, for example 200, is handed to the mapper as serviceLevel.
        return GetServiceEligibleUserInfoMapper(
            serviceLevel = response.code(),
            response = serviceEligibleUserInfo,
        )
    }
}
