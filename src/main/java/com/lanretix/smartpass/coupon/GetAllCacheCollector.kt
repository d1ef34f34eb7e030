/*
 * Turns each preferences snapshot into a map from coupon ID to decoded cache data and passes it on
 * to the downstream collector. GetAllCacheFlow installs it as the collector of the upstream
 * preferences.
 */
package com.lanretix.smartpass.coupon

import androidx.datastore.preferences.core.Preferences
import com.lanretix.smartpass.coupon.CouponDetailCacheStore.CouponDetailCacheData
import kotlinx.coroutines.flow.FlowCollector

/**
 * [CouponDetailCacheStore.getAllCache] の [Flow] 処理を行う [FlowCollector]
 *
 * @property collector 最終的な出力先
 * @property store 親
 *
 */
internal class GetAllCacheCollector(
    private val collector: FlowCollector<Map<Long, CouponDetailCacheData>>,
    private val store: CouponDetailCacheStore,
) : FlowCollector<Preferences> {

    override suspend fun emit(value: Preferences) {
        // A key name ending in CACHE_KEY_42 yields the ID 42. Names without that suffix give null,
        // and so does a digit run too large for Long, because toLongOrNull returns null.
        val data = value.asMap()
            .map { (key: Preferences.Key<*>, value: Any) ->
                key.name to value
            }.mapNotNull { (keyName: String, value: Any) ->
                // キー名末尾の数字をクーポンIDとして取り出す
                val couponId = Regex("${CouponDetailCacheStore.CACHE_KEY}_(\\d+)$")
                    .find(input = keyName)
                    ?.groupValues
                    ?.get(index = 1)
                    ?.toLongOrNull()
                // Entries without an ID, or whose value is not a String, are dropped.
                if (couponId != null && value is String) {
                    // A string that fails to decode is dropped through getOrNull, so it does not
                    // fail the whole snapshot.
                    runCatching {
                        val data = store.json.decodeFromString(
                            deserializer = CouponDetailCacheData.serializer(),
                            string = value
                        )
                        couponId to data
                    }.getOrNull()
                } else {
                    null
                }
            }.toMap()
        // Emits one map per snapshot, which is empty when no entry qualifies.
        collector.emit(data)
    }

}
