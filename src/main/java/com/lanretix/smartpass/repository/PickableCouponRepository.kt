/*
 * Suspending coupon-course fetch wrapped in ApiResult, plus a non-suspending cache reset.
 */
package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.CouponCourse

/**
 * PickableCoupon リポジトリインターフェース
 */
interface PickableCouponRepository {
    /**
     * PickableCoupon のデータを取得する
     *
     * @return PickableCoupon のデータ、失敗した場合はnull
     */
    suspend fun fetchPickableCoupons(): ApiResult<CouponCourse>
    /**
     * Plain function, so it can be called outside a coroutine.
     */
    fun clearCache()
}
