/*
 * Adapts the store's preferences flow into a flow of maps from coupon ID to cache data, and does
 * nothing until it is collected.
 */
package com.lanretix.smartpass.coupon

import androidx.datastore.preferences.core.Preferences
import com.lanretix.smartpass.coupon.CouponDetailCacheStore.CouponDetailCacheData
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * [CouponDetailCacheStore.getAllCache] 用の [Flow]
 *
 * @property upstream 元の設定値の流れ
 * @property store 親
 */
internal class GetAllCacheFlow(
    private val upstream: Flow<Preferences>,
    private val store: CouponDetailCacheStore,
) : Flow<Map<Long, CouponDetailCacheData>> {

    override suspend fun collect(
        collector: FlowCollector<Map<Long, CouponDetailCacheData>>
    ) {
        // Each collection wraps the downstream collector in a new GetAllCacheCollector, so every
        // preferences snapshot becomes one decoded map.
        upstream.collect(GetAllCacheCollector(collector, store))
    }

}
