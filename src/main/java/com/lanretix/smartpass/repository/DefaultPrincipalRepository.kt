/*
 * Fetches one principal by id with no caching, mapping the response to ApiResult.Success and a
 * SmartpassApiException to ApiResult.Error.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.Principal
import javax.inject.Inject

internal class DefaultPrincipalRepository @Inject constructor(
    private val smartpassApi: SmartpassApi
) : PrincipalRepository {

    override suspend fun fetchPrincipal(id: String): ApiResult<Principal> {
        // The id is passed through unchecked; exception types other than SmartpassApiException are
        // not caught and reach the caller.
        return try {
            ApiResult.Success(smartpassApi.getPrincipal(id))
        } catch (error: SmartpassApiException) {
            ApiResult.Error(error)
        }
    }
}
