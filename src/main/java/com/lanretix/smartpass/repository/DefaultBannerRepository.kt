/*
 * Fetches banners for the logged-in user, taking member status and target line from
 * AppRepository.workLoginData.
 */
package com.lanretix.smartpass.repository

import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.auth.toMemberStatus
import com.lanretix.smartpass.auth.toTargetLine
import com.lanretix.smartpass.core.model.ReferredId
import com.lanretix.smartpass.core.model.TargetLine
import javax.inject.Inject

class DefaultBannerRepository @Inject constructor(
    private val api: SmartpassApi,
) : BannerRepository {
    override suspend fun getBanners(referrerId: ReferredId?): ApiResult<List<*>> {
        return try {
            val targetLine = AppRepository.workLoginData.toTargetLine(TargetLine.Au)
            // referrerId goes to the API unchanged, null included.
            ApiResult.Success(api.getBanners(AppRepository.workLoginData.toMemberStatus(), targetLine, referrerId))
        } catch (e: SmartpassApiException) {
            ApiResult.Error(e)
        }
    }
}
