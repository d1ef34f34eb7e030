/*
 * Loads campaign banners for the current login state. It maps the shared login status to a member
 * status and a line type, sends both to the API as filters, and wraps a SmartpassApiException as
 * ApiResult.Error.
 */
package com.lanretix.smartpass.repository

import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.auth.toPersonaLineType
import com.lanretix.smartpass.core.model.CampaignBanner
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.core.model.PersonaLineType
import com.lanretix.smartpass.core.model.PersonaMemberStatus
import javax.inject.Inject

class DefaultCampaignBannerRepository @Inject constructor(
    private val api: SmartpassApi
) : CampaignBannerRepository {

    override suspend fun getCampaignBanners(): ApiResult<List<CampaignBanner>> = try {
        val workLoginData = AppRepository.workLoginData
        // Boot and Logout send no member status, and an unknown member status is treated as a
        // non-member.
        val typeId: PersonaMemberStatus? = when (workLoginData) {
            LoginStatus.Boot,
            LoginStatus.Logout -> null

            is LoginStatus.UnknownMemberStatus -> PersonaMemberStatus.NonMember

            is LoginStatus.Smartpass -> PersonaMemberStatus.Smartpass
            is LoginStatus.Premium -> if (workLoginData.isDowngraded) {
                PersonaMemberStatus.Downgrade
            } else {
                PersonaMemberStatus.Premium
            }
            is LoginStatus.NonMember -> PersonaMemberStatus.NonMember
        }
        // The line type comes from the same shared login status through toPersonaLineType, and it
        // is sent even when the member status is null.
        val lineType: PersonaLineType = AppRepository.workLoginData.toPersonaLineType()
        val result = api.getCampaignBanners(typeId, lineType)
        ApiResult.Success(result)
    } catch (e: SmartpassApiException) {
        ApiResult.Error(e)
    }
}
