/*
 * Contract for loading Ryuuzin banner data and for reporting impression tracker URLs, each method
 * giving its outcome as an ApiResult.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.RyuuzinBannersData

interface RyuuzinBannersRepository {

    suspend fun getRyuzinBanners(): ApiResult<RyuuzinBannersData>

    suspend fun sendRyuuzinBannerTrackersImp(url: String): ApiResult<Unit>

    suspend fun sendRyuuzinBannerNativeImptrackers(url: String): ApiResult<Unit>
}
