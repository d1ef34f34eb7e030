/*
 * One suspending price plan fetch with no arguments; failures arrive through ApiResult.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.PricePlanData

interface PricePlanRepository {
    /**
     * 料金プランデータを取得
     *
     * @return 料金プランデータ、失敗時はnull
     */
    suspend fun fetchPricePlan(): ApiResult<PricePlanData>
}
