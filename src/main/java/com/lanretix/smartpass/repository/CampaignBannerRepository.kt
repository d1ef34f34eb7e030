package com.lanretix.smartpass.repository

interface CampaignBannerRepository {
    /**
     * It takes no arguments, unlike getBanners, and its result is untyped.
     */
    suspend fun getCampaignBanners(): Any?
}
