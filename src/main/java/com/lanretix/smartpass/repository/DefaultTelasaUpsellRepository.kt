/*
 * Fetches the upsell info from SmartpassApi and wraps it in an ApiResult, so that a
 * SmartpassApiException reaches callers as an Error value instead of being thrown.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.TelasaUpsell
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import javax.inject.Inject

/**
 * テラサ アップセル情報取得リポジトリ実装。
 */
class DefaultTelasaUpsellRepository @Inject constructor(
    private val api: SmartpassApi
) : TelasaUpsellRepository {
    override suspend fun fetchUpsellInfo(): ApiResult<TelasaUpsell> {
        return try {
            ApiResult.Success(api.getTelasaUpsell())
        } catch (e: SmartpassApiException) {
            ApiResult.Error(e)
        }
    }
}
