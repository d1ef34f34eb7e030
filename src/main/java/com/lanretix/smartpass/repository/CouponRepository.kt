package com.lanretix.smartpass.repository

interface CouponRepository {
    /**
     * Coupons are addressed by Long id, while updateCoupons takes a whole list plus cacheFlag.
     */
    suspend fun getCouponById(id: Long): Any?
    suspend fun updateCoupons(coupons: List<*>, cacheFlag: Boolean): Any?
    suspend fun deleteCoupon(id: Long): Any?
    suspend fun checkCoupon(id: Long): Any?
    suspend fun activateCoupon(id: Long): Any?
    suspend fun getCouponStatus(id: Long): Any?
    fun clearCache()
}
