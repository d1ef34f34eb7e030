/*
 * Removes one coupon's cached detail entry from a mutable preferences edit, using the key derived
 * from its coupon ID.
 */
package com.lanretix.smartpass.coupon

import androidx.datastore.preferences.core.MutablePreferences

/**
 * クーポンキャッシュを削除する処理
 *
 * @property store 親
 * @property couponId クーポンID
 */
internal class ClearCacheEdit(
    private val store: CouponDetailCacheStore,
    private val couponId: Long,
) {
    /**
     * If no entry exists for this coupon, the preferences stay unchanged.
     */
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences.remove(key = CouponDetailCacheStore.couponKey(couponId))
    }
}
