/*
 * Fetches the rotation banner position from the API and wraps it as ApiResult.Success, or as
 * ApiResult.Error when the API throws its own exception.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.RotationBannerPosition
import javax.inject.Inject

class DefaultRotationBannerPositionRepository @Inject constructor(
    private val api: SmartpassApi
): RotationBannerPositionRepository {
    /**
     * No cookie or other precondition is checked, so only the API call itself can produce an Error
     * result.
     */
    override suspend fun fetchRotationBannerPosition(): ApiResult<RotationBannerPosition> = runCatching {
        api.getRotationBannerPositionJson()
    }.map { data ->
        ApiResult.Success(data)
    }.getOrElse {
        // Only API failures become an error result; anything else propagates
        if (it is SmartpassApiException) ApiResult.Error(it) else throw it
    }
}
