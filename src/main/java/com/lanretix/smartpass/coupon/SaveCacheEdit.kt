/*
 * Writes one coupon's detail data as a JSON string into a mutable preferences edit, under the key
 * derived from its coupon ID.
 */
package com.lanretix.smartpass.coupon

import androidx.datastore.preferences.core.MutablePreferences
import com.lanretix.smartpass.coupon.CouponDetailCacheStore.CouponDetailCacheData

/**
 * クーポンの情報をキャッシュするための編集
 *
 * @property store 親
 * @property couponId クーポンID
 * @property data 保存するデータ
 *
 */
internal class SaveCacheEdit(
    private val store: CouponDetailCacheStore,
    private val couponId: Long,
    private val data: CouponDetailCacheData,
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        // Assigning replaces any earlier entry for the same coupon, and GetAllCacheCollector later
        // decodes this string with the same serializer.
        preferences[CouponDetailCacheStore.couponKey(couponId = couponId)] =
            store.json.encodeToString(
                serializer = CouponDetailCacheData.serializer(),
                value = data
            )
    }
}
