/*
 * Pairs a suspending promotion load with a plain clearCache call, so implementations can keep
 * results between loads.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.HomePromotion

/**
 * 首页Promotion数据仓库接口
 */
interface HomePromotionRepository {
    suspend fun getPromotions(): ApiResult<HomePromotion>
    fun clearCache()
}
