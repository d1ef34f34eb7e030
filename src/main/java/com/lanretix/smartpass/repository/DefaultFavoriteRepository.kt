/*
 * Wraps the favorite endpoints of SmartpassApi so that each call sends the vtkt cookie, read at
 * call time, and returns an ApiResult. Only SmartpassApiException becomes ApiResult.Error. Any
 * other exception, including coroutine cancellation, propagates to the caller.
 */
package com.lanretix.smartpass.repository

import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.Contents
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.auth.toMemberStatus
import com.lanretix.smartpass.auth.toTargetLine
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.core.model.TargetLine
import javax.inject.Inject

class DefaultFavoriteRepository @Inject constructor(
    private val api: SmartpassApi,
    private val cookieManager: AppCookieManager
): FavoriteRepository {

    override suspend fun addFavorite(id: Long): ApiResult<Unit> = try {
        api.postFavorite(cookieManager.getVtkt(), id)
        ApiResult.Success(Unit)
    } catch (e: SmartpassApiException) {
        ApiResult.Error(e)
    }

    override suspend fun getFavorites(): ApiResult<List<Contents>> = try {
        val vtkt = cookieManager.getVtkt()
        // A null or empty vtkt forces LoginStatus.Logout when the target line is derived, so the
        // stored workLoginData never decides the line for a signed-out user.
        val loginData =
            if (vtkt.isNullOrEmpty()) LoginStatus.Logout else AppRepository.workLoginData
        val targetLine = loginData.toTargetLine(TargetLine.Au)
        val res = api.getFavorites(
            vtkt,
            AppRepository.workLoginData.toMemberStatus(),
            targetLine
        )
        ApiResult.Success(res)
    } catch (e: SmartpassApiException) {
        ApiResult.Error(e)
    }

    override suspend fun removeFavorite(id: Long): ApiResult<Unit> = try {
        api.deleteFavorite(cookieManager.getVtkt(), id)
        ApiResult.Success(Unit)
    } catch (e: SmartpassApiException) {
        ApiResult.Error(e)
    }
}
