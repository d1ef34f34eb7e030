package com.lanretix.smartpass.repository

/**
 * PickableCoupon リポジトリインターフェース
 */
interface PickableCouponRepository {
    /**
     * PickableCoupon のデータを取得する
     *
     * @return PickableCoupon のデータ、失敗した場合はnull
     */
    suspend fun fetchPickableCoupons(): PickableCouponData?
    fun clearCache()
}
