/*
 * Fetches UQ banners through SmartpassApi and wraps the outcome in ApiResult, so callers receive
 * Success with the list or Error holding the failure instead of a thrown exception.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.UqBanner
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException

import javax.inject.Inject

/**
 * UqBannerRepository の実装クラス。
 *
 * @property api 呼び出すAPI
 */
class DefaultUqBannerRepository @Inject constructor(
    private val api: SmartpassApi,
) : UqBannerRepository {

    /**
     * UQバナーデータを取得します。
     *
     * @return バナーデータのリスト
     */
    override suspend fun getUqBanners(): ApiResult<List<UqBanner>> {
        return try {
            val response = api.getUqBanners()
            ApiResult.Success(response)
        } catch (e: SmartpassApiException) {
            // Only SmartpassApiException becomes Error; other exception types propagate to the
            // caller unchanged.
            ApiResult.Error(e)
        }
    }
}
