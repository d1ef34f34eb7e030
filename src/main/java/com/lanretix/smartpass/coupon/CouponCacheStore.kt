/*
 * Caches each coupon's status in a Preferences DataStore as JSON stamped with the current time, so
 * a status can be reused for a caller-chosen number of minutes. saveCache copies a CouponStatus
 * into the serializable CouponCacheStatus and writes it under the coupon's own key. getCache reads
 * that entry back while it is fresh and deletes it once it is stale. clearExpiredCache scans all
 * coupon keys and removes the stale ones.
 */
package com.lanretix.smartpass.coupon

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanretix.smartpass.core.model.CouponStatus
import com.lanretix.smartpass.core.model.FixedTermOfValidity
import com.lanretix.smartpass.repository.TimeRepository
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlin.time.DurationUnit
import kotlin.time.toDuration

@Singleton
class CouponCacheStore @Inject constructor(
    @Named("coupon_data_store") private val dataStore: DataStore<Preferences>,
    private val timeRepository: TimeRepository,
) {

    companion object {
        val couponDataKey = stringPreferencesKey("couponData")

        // Each coupon is stored under its own key: "couponData_<couponId>"
        fun keyFor(couponId: Long): Preferences.Key<String> {
            return stringPreferencesKey("${couponDataKey}_$couponId")
        }
    }

    /**
     * Properties that have default values are still written into the stored JSON.
     */
    private val json = Json { encodeDefaults = true }

    suspend fun clearAllCache() {
        // This removes every key in this DataStore, not only the coupon entries.
        dataStore.edit { it.clear() }
    }

    private suspend fun getAllCache(): Map<Long, CouponCacheData> = dataStore.data.map {
        // The pattern is built the same way as keyFor, so the two must stay in sync. Only the end
        // is anchored, so a key named "couponData_42" yields 42. An ID that does not fit in a Long
        // is skipped.
        val regex = """${couponDataKey}_(\d+)$""".toRegex()
        it.asMap()
            .mapNotNull { (key, value) ->
                val couponId = regex.find(key.name)?.groupValues?.get(1)?.toLongOrNull() ?: return@mapNotNull null
                // Non-string or undecodable values are dropped here instead of throwing. They are
                // never deleted by clearExpiredCache.
                val data = runCatching { json.decodeFromString(CouponCacheData.serializer(), value as? String ?: return@mapNotNull null) }.getOrNull()
                data?.let { couponId to it }
            }
            .toMap()
    }.first()

    suspend fun clearExpiredCache(minutes: Int) {
        val cacheMap = getAllCache()
        cacheMap.filter {
            // With minutes = 30 the limit is 1,800,000 ms, and an entry exactly that old is
            // removed. This matches the strict < test in getCache. With minutes = 0, every
            // decodable entry counts as expired.
            timeRepository.currentTimeMillis() - it.value.cachedTime >= minutes.toDuration(DurationUnit.MINUTES).inWholeMilliseconds
        }.forEach {
            // Each expired entry is removed in its own edit transaction.
            dataStore.edit { prefs -> prefs.remove(keyFor(it.key)) }
        }
    }

    suspend fun getCache(couponId: Long, minutes: Int): CouponStatus? {
        val key = keyFor(couponId)
        val jsonStr = dataStore.data.first()[key] ?: return null
        // A missing or undecodable entry returns null, and an undecodable one stays in the store.
        val data = runCatching { json.decodeFromString(CouponCacheData.serializer(), jsonStr) }.getOrNull() ?: return null

        return if (timeRepository.currentTimeMillis() - data.cachedTime < minutes.toDuration(DurationUnit.MINUTES).inWholeMilliseconds) {
            with(data.couponCacheStatus) {
                CouponStatus(
                    status = status,
                    line = line,
                    admissionDate = admissionDate,
                    hasBbc = hasBbc,
                    favorited = favorited,
                    code = code,
                    barcode = barcode,
                    hasStock = hasStock,
                    lotted = lotted,
                    used = used,
                    issued = issued,
                    termOfValidity = termOfValidity,
                    fixedTermOfValidity = fixedTermOfValidity,
                    timeLimit = timeLimit,
                    couponUsed = couponUsed,
                    lwBarcodeUsed = lwBarcodeUsed,
                )
            }
        } else {
            // A stale entry is deleted on read, so the next call finds no key.
            dataStore.edit { it.remove(key) }
            null
        }
    }

    suspend fun saveCache(couponId: Long, status: CouponStatus) {
        val jsonStr = CouponCacheData(
            couponId = couponId,
            cachedTime = timeRepository.currentTimeMillis(),
            couponCacheStatus = with(status) {
                CouponCacheStatus(
                    status = this.status,
                    line = line,
                    admissionDate = admissionDate,
                    hasBbc = hasBbc,
                    favorited = favorited,
                    code = code,
                    barcode = barcode,
                    hasStock = hasStock,
                    lotted = lotted,
                    used = used,
                    issued = issued,
                    termOfValidity = termOfValidity,
                    fixedTermOfValidity = fixedTermOfValidity,
                    timeLimit = timeLimit,
                    couponUsed = couponUsed,
                    lwBarcodeUsed = lwBarcodeUsed,
                )
            }
        )

        // This overwrites any earlier entry for the same coupon and resets its cachedTime.
        dataStore.edit { it[keyFor(couponId)] = json.encodeToString(CouponCacheData.serializer(), jsonStr) }
    }

    /**
     * getAllCache takes the coupon ID from the key name, not from this couponId field.
     */
    @Serializable
    data class CouponCacheData(
        val couponId: Long,
        val cachedTime: Long,
        val couponCacheStatus: CouponCacheStatus,
    )

    /**
     * The fields mirror CouponStatus one by one. Adding a field here means updating both copy
     * blocks in getCache and saveCache.
     */
    @Serializable
    data class CouponCacheStatus(
        val status: String?,
        val line: String?,
        val admissionDate: String?,
        val hasBbc: Boolean?,
        val favorited: Boolean,
        val code: String?,
        val barcode: String?,
        val hasStock: Boolean,
        val lotted: Boolean,
        val used: Boolean,
        val issued: Boolean,
        val termOfValidity: Int?,
        val fixedTermOfValidity: FixedTermOfValidity?,
        val timeLimit: String?,
        val couponUsed: Boolean,
        val lwBarcodeUsed: Boolean,
    )
}
