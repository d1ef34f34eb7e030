/*
 * One suspending promotion load; callers pick forceRefresh, and the outcome comes as ApiResult.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.LawsonPromotion

interface LawsonPromotionRepository {
    suspend fun loadPromotion(forceRefresh: Boolean): ApiResult<LawsonPromotion>
}
