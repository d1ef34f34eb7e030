/*
 * Fetches the Rhombus account status through SmartpassApi.getTelasaAccountStatus and keeps the
 * first successful result in memory. Later calls then skip both the vtkt lookup and the API until
 * clearCache resets it.
 */
package com.lanretix.smartpass.repository

import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.RhombusAccountStatus
import javax.inject.Inject

class DefaultRhombusRepository @Inject constructor(
    private val api: SmartpassApi,
    private val cookieManager: AppCookieManager,
) : RhombusRepository {

    private var cachedAccountStatus: RhombusAccountStatus? = null

    override suspend fun fetchRhombus(): ApiResult<RhombusAccountStatus> {
        return try {
            // キャッシュがあればAPIを呼ばずに返す
            cachedAccountStatus?.let {
                // This return leaves fetchRhombus directly from inside let.
                return ApiResult.Success(it)
            }

            val vtkt: String = cookieManager.getVtkt()
                ?: throw SmartpassApiException.InvalidRequest(null, "vtkt was null")

            val accountStatus = api.getTelasaAccountStatus(vtkt)
            // The cache is set only after the API call returns. On an exception it stays null, so
            // failures are never cached and the next call retries.
            cachedAccountStatus = accountStatus
            ApiResult.Success(accountStatus)
        } catch (e: SmartpassApiException) {
            ApiResult.Error(e)
        }
    }

    /**
     * The next fetchRhombus call fetches from the API again.
     */
    override fun clearCache() {
        cachedAccountStatus = null
    }
}
