/*
 * Declares fetching banners for an optional referrer, wrapped in an ApiResult.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.ReferredId

interface BannerRepository {
    suspend fun getBanners(referrerId: ReferredId?): ApiResult<List<*>>
}
