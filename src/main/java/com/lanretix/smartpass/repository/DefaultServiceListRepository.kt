/*
 * Requests the service list on every call and remembers the last successful result. If a later
 * request throws SmartpassApiException, that remembered list is returned as Success. An Error is
 * returned only when no request has yet succeeded on this instance.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.ServiceList
import javax.inject.Inject

class DefaultServiceListRepository @Inject constructor(
    private val api: SmartpassApi,
) : ServiceListRepository {

    private var serviceList: ServiceList? = null

    override suspend fun fetchServiceList(): ApiResult<ServiceList> {
        return try {
            val result = api.getServiceList()
            serviceList = result
            ApiResult.Success(result)
        } catch (e: SmartpassApiException) {
            // Fall back to the last fetched list when the request fails
            serviceList?.let { ApiResult.Success(it) } ?: ApiResult.Error(e)
        }
    }
}
