/*
 * Requests recommendations with the vtkt cookie plus a member status and target line taken from
 * the shared AppRepository.workLoginData, returning either the response or a caught
 * SmartpassApiException as an ApiResult.
 */
package com.lanretix.smartpass.repository

import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.auth.toMemberStatus
import com.lanretix.smartpass.auth.toTargetLine
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.core.model.Recommendations
import com.lanretix.smartpass.core.model.TargetLine
import javax.inject.Inject

/**
 * [RecommendationsRepository] interface implementation.
 */
class DefaultRecommendationsRepository @Inject constructor(
    private val api: SmartpassApi,
    private val cookieManager: AppCookieManager
): RecommendationsRepository {
    override suspend fun fetchRecommendations(): ApiResult<Recommendations?> {
        try {
            // A null or empty vtkt swaps workLoginData for LoginStatus.Logout only while the
            // target line is computed; TargetLine.Au is passed to toTargetLine in either case.
            val vtkt = cookieManager.getVtkt()
            // Logged-out users fall back to the au line
            val targetLine = (if (vtkt.isNullOrEmpty()) LoginStatus.Logout else AppRepository.workLoginData)
                .toTargetLine(TargetLine.Au)
            // The vtkt is forwarded even when null or empty, and member status always comes from
            // workLoginData, so it can disagree with the logout-based target line.
            val result = api.getRecommendations(
                vtkt,
                AppRepository.workLoginData.toMemberStatus(),
                targetLine
            )
            return ApiResult.Success(result)
        } catch (e: SmartpassApiException) {
            return ApiResult.Error(e)
        }
    }
}
