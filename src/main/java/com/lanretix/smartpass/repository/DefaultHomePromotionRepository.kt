/*
 * Caches the first successfully fetched home promotion in this instance and returns it on every
 * later call until clearCache resets it, after which the next call fetches again.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.HomePromotion
import javax.inject.Inject

class DefaultHomePromotionRepository @Inject constructor(
    private val api: SmartpassApi,
) : HomePromotionRepository {

    private var cachedPromotion: HomePromotion? = null

    override suspend fun getPromotions(): ApiResult<HomePromotion> {
        return try {
            // There is no refresh flag here; an API error leaves the cache null, so the next call
            // retries.
            cachedPromotion?.let { cached ->
                return ApiResult.Success(cached)
            }

            val promotion = api.getHomePromotion()
            cachedPromotion = promotion
            ApiResult.Success(promotion)
        } catch (exception: SmartpassApiException) {
            ApiResult.Error(exception)
        }
    }

    override fun clearCache() {
        cachedPromotion = null
    }
}
