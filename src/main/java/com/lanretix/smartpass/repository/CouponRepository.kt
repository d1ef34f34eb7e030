package com.lanretix.smartpass.repository

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.CouponDetail
import com.lanretix.smartpass.core.model.CouponStatus
import com.lanretix.smartpass.core.model.CouponStocks

interface CouponRepository {
    /**
     * Coupon detail, from the cache while it is fresh.
     */
    suspend fun getCouponById(couponId: Long): ApiResult<CouponDetail>

    /**
     * Stocks of at most ten coupons; known stocks are reused unless forceRefresh.
     */
    suspend fun updateCoupons(couponIds: List<Long>, forceRefresh: Boolean): ApiResult<Map<Long, CouponStocks>>

    /**
     * Issues the coupon to the user for the first time.
     */
    suspend fun issueCouponFirst(couponId: Long): ApiResult<Unit>

    /**
     * Coupon detail, always fetched; the result refreshes the cache.
     */
    suspend fun checkCoupon(couponId: Long): ApiResult<CouponDetail>

    /**
     * Coupon status, always fetched; the result refreshes the cache.
     */
    suspend fun activateCoupon(couponId: Long): ApiResult<CouponStatus>

    /**
     * Coupon status, from the cache while it is fresh.
     */
    suspend fun getCouponStatus(couponId: Long): ApiResult<CouponStatus>

    fun clearCache()
}
