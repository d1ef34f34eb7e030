/*
 * Fetches Ryuuzin banner data and sends its impression tracker URLs through SmartpassApi, wrapping
 * each outcome in ApiResult. Each method catches only SmartpassApiException and turns it into
 * ApiResult.Error, so any other exception still reaches the caller. The banner request needs the
 * app version and the acst cookie, both read again on every call.
 */
package com.lanretix.smartpass.repository

import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.RyuuzinBannersData
import javax.inject.Inject

internal class DefaultRyuuzinBannersRepository @Inject constructor(
    private val api: SmartpassApi,
    private val cookieManager: AppCookieManager
) : RyuuzinBannersRepository {

    override suspend fun getRyuzinBanners(): ApiResult<RyuuzinBannersData> {
        return try {
            val version = AppRepository.versionName
            // Without an acst cookie no request is made; the thrown InvalidRequest is caught below
            // and returned as an Error.
            val acst = cookieManager.getAcst()
                ?: throw SmartpassApiException.InvalidRequest(null, "acst was null")
            val banners = api.getRyuzinBanners(
                "com.lanretix.android.smartpass",
                version,
                acst
            )
            ApiResult.Success(banners)
        } catch (e: SmartpassApiException) {
            ApiResult.Error(e)
        }
    }

    override suspend fun sendRyuuzinBannerTrackersImp(url: String): ApiResult<Unit> {
        return try {
            api.sendRyuuzinBannerTrackersImp(url)
            ApiResult.Success(Unit)
        } catch (e: SmartpassApiException) {
            ApiResult.Error(e)
        }
    }

    override suspend fun sendRyuuzinBannerNativeImptrackers(url: String): ApiResult<Unit> {
        return try {
            api.sendRyuuzinBannerNativeImptrackers(url)
            ApiResult.Success(Unit)
        } catch (e: SmartpassApiException) {
            ApiResult.Error(e)
        }
    }
}
