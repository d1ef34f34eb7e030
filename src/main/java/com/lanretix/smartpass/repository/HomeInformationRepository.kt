/*
 * Declares loading home information, with a forceRefresh flag that callers pass on every request.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.HomeInformation

interface HomeInformationRepository {
    suspend fun getInformation(forceRefresh: Boolean): ApiResult<HomeInformation>
}
