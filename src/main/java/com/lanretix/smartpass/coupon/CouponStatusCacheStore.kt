/*
 * Keeps a per-coupon copy of CouponStatus in a Preferences DataStore, each stored as one JSON
 * string under a key derived from the coupon id and stamped with the save time from
 * TimeRepository. saveCache copies the status into the serializable CouponStatusCache and writes
 * it, getCache reads it back only while its age is below a caller-given number of minutes, and the
 * clear methods remove single, expired or all entries. Validity is judged on every read rather
 * than stored, so the same entry can be fresh for one caller and stale for another.
 */
package com.lanretix.smartpass.coupon

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey

import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.smartpass.core.model.CouponStatus
import com.lanretix.smartpass.core.model.FixedTermOfValidity
import com.lanretix.smartpass.repository.TimeRepository

import java.io.FileNotFoundException

import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton

import kotlin.time.DurationUnit
import kotlin.time.toDuration

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * DataStoreを使用してクーポンステータスをキャッシュするクラス
 */
@Singleton
class CouponStatusCacheStore @Inject constructor(
    @Named("coupon_status_data_store")
    private val dataStore: DataStore<Preferences>,
    private val timeRepository: TimeRepository
) {
    companion object {
        private val TAG = CouponStatusCacheStore::class.simpleName
        private val DATA_KEY = stringPreferencesKey("couponStatusData")
        /**
         * The key name is the string form of DATA_KEY, an underscore and the id; clearExpiredCache
         * rebuilds the same prefix in a regex to recover ids, so both must change together.
         */
        private fun couponCacheKey(couponId: Long) =
            stringPreferencesKey("${DATA_KEY}_$couponId")

        /**
         * CouponStatusCacheからCouponStatusに変換
         */
        fun toCouponStatus(couponStatusCache: CouponStatusCache): CouponStatus =
            CouponStatus(
                status = couponStatusCache.status,
                line = couponStatusCache.line,
                admissionDate = couponStatusCache.admissionDate,
                hasBbc = couponStatusCache.hasBbc,
                favorited = couponStatusCache.favorited,
                code = couponStatusCache.code,
                barcode = couponStatusCache.barcode,
                hasStock = couponStatusCache.hasStock,
                lotted = couponStatusCache.lotted,
                used = couponStatusCache.used,
                issued = couponStatusCache.issued,
                termOfValidity = couponStatusCache.termOfValidity,
                fixedTermOfValidity = couponStatusCache.fixedTermOfValidity,
                timeLimit = couponStatusCache.timeLimit,
                couponUsed = couponStatusCache.couponUsed,
                lwBarcodeUsed = couponStatusCache.lwBarcodeUsed
            )
    }

    /**
     * 特定のクーポンのステータスをキャッシュに保存する
     */
    suspend fun saveCache(
        couponId: Long,
        status: CouponStatus,
    ) {
        // The save time comes from TimeRepository, the same clock getCache and clearExpiredCache
        // subtract from, so ages stay comparable.
        val cachedTime = timeRepository.currentTimeMillis()
        // Field-for-field copy of CouponStatus, mirrored by toCouponStatus; a field added to one
        // side must be added to both copies and to CouponStatusCache.
        val cache =  CouponStatusCache(
            status = status.status,
            line = status.line,
            admissionDate = status.admissionDate,
            hasBbc = status.hasBbc,
            favorited = status.favorited,
            code = status.code,
            barcode = status.barcode,
            hasStock = status.hasStock,
            lotted = status.lotted,
            used = status.used,
            issued = status.issued,
            termOfValidity = status.termOfValidity,
            fixedTermOfValidity = status.fixedTermOfValidity,
            timeLimit = status.timeLimit,
            couponUsed = status.couponUsed,
            lwBarcodeUsed = status.lwBarcodeUsed
        )
        val data = CouponStatusCacheData(
            couponId = couponId,
            cachedTime = cachedTime,
            couponStatusCache = cache
        )
        // Each coupon has one key, so saving again overwrites the previous entry and resets its
        // age.
        dataStore.edit { it[couponCacheKey(couponId)] = json.encodeToString(data) }
    }

    /**
     * キャッシュデータをJSON形式でシリアライズするためのJSONシリアライザー
     */
    private val json = Json {
        ignoreUnknownKeys = true  // 未知のキーを無視する
        isLenient = true          // より寛容な解析を許可
        coerceInputValues = true  // 不正な値をデフォルト値に補正する
    }

    /**
     * クーポンステータスのキャッシュデータ
     */
    @Serializable
    data class CouponStatusCacheData(
        val couponId: Long,
        val cachedTime: Long,
        val couponStatusCache: CouponStatusCache,
    )

    /**
     * Has no default values, so stored JSON missing any of these keys fails to decode and the
     * reading methods treat that entry as absent.
     */
    @Serializable
    data class CouponStatusCache(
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

    /**
     * 特定のクーポンのキャッシュが有効期限内かチェックし、有効な場合のみデータを返す
     *
     * @param couponId クーポンID
     * @param expirationMinutes キャッシュの有効期限（分）
     * @return 有効期限内の場合はCouponStatus、それ以外はnull
     */
    suspend fun getCache(
        couponId: Long,
        expirationMinutes: Int,
    ): CouponStatus? {
        try {
            // Takes a single snapshot of the current preferences rather than following later
            // updates.
            val preferences = dataStore.data.first()
            val cachedDataString = preferences[couponCacheKey(couponId)] ?: return null

            // An undecodable entry yields null but is left in storage; clearExpiredCache skips it
            // too, so only a new save or clearAllCache replaces it.
            val cachedData = runCatching { json.decodeFromString<CouponStatusCacheData>(cachedDataString) }.getOrNull() ?: return null

            // For example, 5 minutes gives 300000 ms.
            val expirationMillis = expirationMinutes.toDuration(DurationUnit.MINUTES).inWholeMilliseconds
            val currentTime = timeRepository.currentTimeMillis()
            // Strict comparison: with 300000 ms, an entry aged 299999 ms is a hit and one aged
            // 300000 ms is expired; a limit of 0 makes every entry with a non-negative age
            // expired.
            val isValid = currentTime - cachedData.cachedTime < expirationMillis

            return if (isValid) {
                LogUtil.d(TAG, "Cache hit: couponId=$couponId, age=${currentTime - cachedData.cachedTime}ms")
                toCouponStatus(cachedData.couponStatusCache)
            } else {
                LogUtil.d(TAG, "Cache expired: couponId=$couponId")
                // 期限切れの場合はキャッシュをクリア
                clearCache(couponId)
                null
            }
        } catch (e: FileNotFoundException) {
            // キャッシュファイルが存在しない場合はnullを返す
            LogUtil.d(TAG, "Cache file not found, returning null")
            return null
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation still propagates instead of being swallowed by
            // the general Exception branch below.
            throw e
        } catch (e: Exception) {
            // Any other read or decode failure is logged and reported as a cache miss.
            LogUtil.e(TAG, "Error retrieving cache: ${e.message}", e)
            return null
        }
    }

    /**
     * 特定のクーポンのキャッシュをクリア
     * @param couponId クーポンID
     */
    private suspend fun clearCache(couponId: Long) {
        LogUtil.d(TAG, "Cache cleared: couponId=$couponId")
        dataStore.edit { it.remove(couponCacheKey(couponId)) }
    }

    /**
     * すべてのクーポンキャッシュをクリア
     */
    suspend fun clearAllCache() {
        // Empties the whole Preferences of this DataStore, including keys not created by
        // couponCacheKey.
        dataStore.edit { it.clear() }
    }

    /**
     * キャッシュの有効期限が切れたデータをクリーンアップ
     * @param expirationMinutes キャッシュの有効期限（分）
     */
    suspend fun clearExpiredCache(expirationMinutes: Int) {
        // Builds a map from coupon id to decoded entry from one snapshot; keys that do not match
        // the prefix-and-digits pattern, non-string values and undecodable JSON are dropped.
        val allData = dataStore.data
            .map { preferences ->
                preferences.asMap().mapNotNull { (key, value) ->
                    val couponId = """${DATA_KEY}_(\d+)$""".toRegex()
                        .find(key.name)?.groupValues?.get(1)?.toLongOrNull()
                    if (couponId != null && value is String) {
                        runCatching { couponId to json.decodeFromString<CouponStatusCacheData>(value) }
                            .getOrNull()
                    } else null
                }.toMap()
            }
            .first()

        val expiredEntries = allData.filterValues { data ->
            val expirationMillis = expirationMinutes.toDuration(DurationUnit.MINUTES).inWholeMilliseconds
            // Uses >= so it selects exactly the entries getCache would reject for the same limit;
            // the clock is read once per entry.
            timeRepository.currentTimeMillis() - data.cachedTime >= expirationMillis
        }

        expiredEntries.forEach { (couponId, data) ->
            LogUtil.d(TAG, "Cache cleared: couponId=$couponId")
            // Each removal is its own edit, re-reading the stored value inside it.
            dataStore.edit { prefs ->
                val current = prefs[couponCacheKey(couponId)]?.let { value ->
                    runCatching { json.decodeFromString<CouponStatusCacheData>(value) }.getOrNull()
                }
                // Removes only if the stored cachedTime still equals the one seen in the snapshot,
                // so an entry re-saved by saveCache after the snapshot is kept.
                if (current?.cachedTime == data.cachedTime) prefs.remove(couponCacheKey(couponId))
            }
        }
    }
}
