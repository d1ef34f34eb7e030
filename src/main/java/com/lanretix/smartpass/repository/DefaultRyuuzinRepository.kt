/*
 * Calls the API for Ryuuzin data. Two fetches send the fixed package name, the app version name
 * and the acst cookie value. A third call reports an impression by id. Each call runs inside
 * runCatching, so API exceptions, including a missing acst, come back as ApiResult.Error, and any
 * other throwable propagates to the caller.
 */
package com.lanretix.smartpass.repository

import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.RyuuzinData
import javax.inject.Inject

class DefaultRyuuzinRepository @Inject constructor(
    private val api: SmartpassApi,
    private val cookieManager: AppCookieManager
) : RyuuzinRepository {
    override suspend fun fetchRyuuzin(): ApiResult<RyuuzinData> = runCatching {

        val versionName = AppRepository.versionName

        // A null acst stops the call before any request is made and reaches the caller as an Error
        // holding InvalidRequest.
        val acst = cookieManager.getAcst() ?: throw SmartpassApiException.InvalidRequest(
            null,
            "acst was null"
        )

        api.getRyuuzinLimitedNotices(
            "com.lanretix.android.smartpass",
            versionName,
            acst
        )
    }.map { data ->
        ApiResult.Success(data)
    }.getOrElse {
        // Only API failures become an error result; anything else propagates
        if (it is SmartpassApiException) ApiResult.Error(it) else throw it
    }

    /**
     * Same flow as fetchRyuuzin, but it requests banners instead of limited notices.
     */
    override suspend fun fetchRyuuzinStatus(): ApiResult<RyuuzinData> = runCatching {
        val versionName = AppRepository.versionName

        val acst = cookieManager.getAcst() ?: throw SmartpassApiException.InvalidRequest(
            null,
            "acst was null"
        )

        api.getRyuuzinBanners(
            "com.lanretix.android.smartpass",
            versionName,
            acst
        )
    }.map { data ->
        ApiResult.Success(data)
    }.getOrElse {
        if (it is SmartpassApiException) ApiResult.Error(it) else throw it
    }

    /**
     * No cookie is read here, and whatever sendRyuuzinImp returns is discarded; success always
     * maps to Unit.
     */
    override suspend fun fetchRyuuzinDetail(ryuuzinId: String): ApiResult<Unit> = runCatching {
        api.sendRyuuzinImp(ryuuzinId)
    }.map {
        ApiResult.Success(Unit)
    }.getOrElse {
        if (it is SmartpassApiException) ApiResult.Error(it) else throw it
    }
}
