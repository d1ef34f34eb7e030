/*
 * Fetches help contents from the API on each call, without caching, and wraps the outcome in an
 * ApiResult.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.Help
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import javax.inject.Inject

class DefaultHelpRepository @Inject constructor(
    private val api: SmartpassApi,
) : HelpRepository {

    override suspend fun getHelpContents(): ApiResult<Help> {
        return try {
            ApiResult.Success(api.getHelp())
        } catch (exception: SmartpassApiException) {
            // Only SmartpassApiException becomes an Error; any other exception propagates to the
            // caller.
            ApiResult.Error(exception)
        }
    }
}
