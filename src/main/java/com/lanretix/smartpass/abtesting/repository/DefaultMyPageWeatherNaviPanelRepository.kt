/*
 * Fetches the weather navi panel list from SmartpassApi and turns every outcome into an ApiResult.
 * The list becomes Success, a thrown SmartpassApiException becomes Error as it is, and any other
 * throwable becomes Error wrapping Unknown, so callers never see this call throw.
 */
package com.lanretix.smartpass.abtesting.repository

import com.lanretix.smartpass.core.model.abtesting.MyPageWeatherNaviPanel
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import javax.inject.Inject

internal class DefaultMyPageWeatherNaviPanelRepository @Inject constructor(
    private val api: SmartpassApi,
) : MyPageWeatherNaviPanelRepository {
    override suspend fun getMyPageWeatherNaviPanel(): ApiResult<List<MyPageWeatherNaviPanel>> = runCatching {
        api.getMyPageWeatherNaviPanel().let { ApiResult.Success(it) }
    }.getOrElse { e ->
        // Failures that are not already API exceptions are reported as Unknown
        if (e is SmartpassApiException) {
            ApiResult.Error(e)
        } else {
            ApiResult.Error(SmartpassApiException.Unknown(e))
        }
    }
}
