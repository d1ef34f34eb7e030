package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.CampaignBanner

interface CampaignBannerRepository {
    /**
     * It takes no arguments, unlike getBanners: the member status and line come from the login.
     */
    suspend fun getCampaignBanners(): ApiResult<List<CampaignBanner>>
}
