/*
 * Fetches a member's tags through SmartpassApi and wraps the outcome in an ApiResult. The target
 * line and member status come from AppRepository.workLoginData. Only SmartpassApiException becomes
 * an Error; any other exception propagates to the caller.
 */
package com.lanretix.smartpass.repository

import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.auth.toMemberStatus
import com.lanretix.smartpass.auth.toTargetLine
import com.lanretix.smartpass.core.model.Tag
import com.lanretix.smartpass.core.model.TargetLine
import javax.inject.Inject

class DefaultTagRepository @Inject constructor(
    private val api: SmartpassApi,
) : TagRepository {

    override suspend fun fetchTags(memberId: String): ApiResult<Tag> = try {
        // The line value comes from workLoginData's toTargetLine, with TargetLine.Au passed in,
        // and is sent as the third argument to getTag.
        val line = AppRepository.workLoginData.toTargetLine(TargetLine.Au)
        val result = api.getTag(
            memberId,
            AppRepository.workLoginData.toMemberStatus(),
            line,
        )
        ApiResult.Success(result)
    } catch (e: SmartpassApiException) {
        ApiResult.Error(e)
    }
}
