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
     * Holds the first successful result for this instance's lifetime. An empty list counts as a
     * result.
     */
    private var cachedDataList: List<MyPageCardBubble>? = null

    override suspend fun getMyPageCardBubble(): ApiResult<List<MyPageCardBubble>> {
        // Once a list is cached, the api is never called again.
        cachedDataList?.let {
            return ApiResult.Success(it)
        }
        return runCatching {
            api.getMyPageCardBubble()
        }.onSuccess {
            // Only successes are stored, so a failed call is retried on the next request.
            cachedDataList = it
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
