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
    override suspend fun getRyuuzinLimitedNotices(): ApiResult<RyuuzinData> = runCatching {

        val versionName = AppRepository.getVersionName()

        // Without an acst no request is made. Throwing an API exception turns the missing cookie
        // into ApiResult.Error instead of a crash.
        val acst = cookieManager.getAcst() ?: throw SmartpassApiException.InvalidRequest(
            null,
            "acst was null"
        )

        api.fetchRyuuzinLimitedNotices(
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

    override suspend fun getRyuuzinBanners(): ApiResult<RyuuzinData> = runCatching {
        val versionName = AppRepository.getVersionName()

        // As with the notices call, a missing acst yields ApiResult.Error before any request.
        val acst = cookieManager.getAcst() ?: throw SmartpassApiException.InvalidRequest(
            null,
            "acst was null"
        )

        api.fetchRyuuzinBanners(
            "com.lanretix.android.smartpass",
            versionName,
            acst
        )
    }.map { data ->
        ApiResult.Success(data)
    }.getOrElse {
        // Non-API throwables, cancellation included, are rethrown rather than reported as errors.
        if (it is SmartpassApiException) ApiResult.Error(it) else throw it
    }

    /**
     * No cookie is needed. The response value is ignored, so a success always carries Unit.
     */
    override suspend fun sendRyuuzinImp(ryuuzinId: String): ApiResult<Unit> = runCatching {
        api.sendRyuuzinImp(ryuuzinId)
    }.map {
        ApiResult.Success(Unit)
    }.getOrElse {
        if (it is SmartpassApiException) ApiResult.Error(it) else throw it
    }
}
