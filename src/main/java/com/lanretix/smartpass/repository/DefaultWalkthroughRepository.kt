/*
 * Fetches the walkthrough through the API and returns it as ApiResult.Success. A
 * SmartpassApiException is returned as ApiResult.Error.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.Walkthrough
import javax.inject.Inject

class DefaultWalkthroughRepository @Inject constructor(
    private val api: SmartpassApi
) : WalkthroughRepository {
    override suspend fun getWalkthrough(): ApiResult<Walkthrough> {
        return try {
            ApiResult.Success(api.getWalkthrough())
        } catch (ex: SmartpassApiException) {
            ApiResult.Error(ex)
        }
    }
}
