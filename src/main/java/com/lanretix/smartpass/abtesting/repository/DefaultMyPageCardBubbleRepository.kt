package com.lanretix.smartpass.abtesting.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.abtesting.MyPageCardBubble
import javax.inject.Inject

class DefaultMyPageCardBubbleRepository @Inject constructor(
    private val api: SmartpassApi
) : MyPageCardBubbleRepository {
    /**
     * Holds the last successful result until it is set back to null. An empty list counts as a
     * result.
     */
    override var cachedBubbles: List<MyPageCardBubble>? = null

    override suspend fun getMyPageCardBubble(): ApiResult<List<MyPageCardBubble>> {
        // While a list is cached, the api is not called again.
        cachedBubbles?.let {
            return ApiResult.Success(it)
        }
        return runCatching {
            api.getMyPageCardBubble()
        }.onSuccess {
            // Only successes are stored, so a failed call is retried on the next request.
            cachedBubbles = it
        }.fold(
            onSuccess = { ApiResult.Success(it) },
            onFailure = {
                when (it) {
                    is SmartpassApiException -> ApiResult.Error(it)
                    else -> ApiResult.Error(SmartpassApiException.Unknown(it))
                }
            }
        )
    }
}
