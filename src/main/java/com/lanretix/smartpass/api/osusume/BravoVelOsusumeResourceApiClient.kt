package com.lanretix.smartpass.api.osusume

import com.lanretix.smartpass.api.response.CampaignBannerResponse
import retrofit2.http.GET
import retrofit2.http.Query

interface BravoVelOsusumeResourceApiClient {
    /**
     * A null member type leaves the query parameter out, as for a user who is not logged in.
     */
    @GET("/v1/campaign-banners")
    suspend fun getCampaignBanners(
        @Query("member_type") memberType: Int?,
        @Query("line_type") lineType: Int,
    ): CampaignBannerResponse
}
