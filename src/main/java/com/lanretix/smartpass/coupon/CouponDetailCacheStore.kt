/*
 * Caches coupon detail records in a Preferences DataStore as JSON strings, one entry per coupon
 * id, each stamped with the time it was written. saveCache copies a CouponDetail into the
 * serializable CouponDetailCache, wraps it with the id and the current time from TimeRepository,
 * and stores the encoded string. getCache decodes an entry and returns it through toCouponDetail
 * only while its age is under the caller's limit in minutes, and deletes it otherwise.
 * clearExpiredCache applies the same age rule to every entry that decodes, so entries that are
 * never read again are also removed.
 */
package com.lanretix.smartpass.coupon

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.lanretix.pass.launcher.common.LogUtil
import com.lanretix.smartpass.core.model.CodeType
import com.lanretix.smartpass.core.model.CouponDetail
import com.lanretix.smartpass.core.model.CouponType
import com.lanretix.smartpass.core.model.PremiumType
import com.lanretix.smartpass.repository.TimeRepository
import java.io.FileNotFoundException
import javax.inject.Inject
import javax.inject.Named
import javax.inject.Singleton
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.Serializable
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

/**
 * The named DataStore should hold only this class's entries, because getAllCache tries to decode
 * every string value in it; values that are not coupon JSON are skipped.
 */
@Singleton
class CouponDetailCacheStore @Inject constructor(
    @Named("coupon_detail_data_store") private val dataStore: DataStore<Preferences>,
    private val timeRepository: TimeRepository
) {

    companion object {
        private val TAG = CouponDetailCacheStore::class.simpleName
        /**
         * Used only as the prefix of each per-coupon key; nothing in this class reads or writes an
         * entry under this key itself.
         */
        internal const val CACHE_KEY = "couponDetailData"
        private val couponDetailKey = stringPreferencesKey(CACHE_KEY)
        /**
         * Builds the per-coupon key from the string form of couponDetailKey, an underscore and the
         * id, so saving the same id again overwrites the earlier entry. Writes, reads and removals
         * all rebuild the key through this function, so they always agree on it.
         */
        fun couponKey(couponId: Long) = stringPreferencesKey("${couponDetailKey}_${couponId}")

        /**
         * Reverses the field-by-field copy in saveCache; a property added to CouponDetail has to
         * be added here and in saveCache, or it will not survive a round trip through the cache.
         */
        fun toCouponDetail(couponDetailCache: CouponDetailCache): CouponDetail {
            return with(couponDetailCache) {
                CouponDetail(
                    id = this.id,
                    brandId = this.brandId,
                    cinnamonContentId = this.cinnamonContentId,
                    status = this.status,
                    title = this.title,
                    publicStarted = this.publicStarted,
                    publicEnded = this.publicEnded,
                    topImage = this.topImage,
                    spdayStarted = this.spdayStarted,
                    spdayEnded = this.spdayEnded,
                    premiumType = this.premiumType,
                    admissionTermStarted = this.admissionTermStarted,
                    admissionTermEnded = this.admissionTermEnded,
                    everydayWeek = this.everydayWeek,
                    everydayUseStarted = this.everydayUseStarted,
                    everydayUseEnded = this.everydayUseEnded,
                    everydayText = this.everydayText,
                    couponType = this.couponType,
                    publicRemark = this.publicRemark,
                    image = this.image,
                    linkedSns = this.linkedSns,
                    snsImage = this.snsImage,
                    agreementRequired = this.agreementRequired,
                    agreementText = this.agreementText,
                    memberText = this.memberText,
                    usages = this.usages,
                    requirements = this.requirements,
                    externalLinkTypeAndroid = this.externalLinkTypeAndroid,
                    externalLinkTypeIos = this.externalLinkTypeIos,
                    navigationButtonTextAndroid = this.navigationButtonTextAndroid,
                    navigationButtonTextIos = this.navigationButtonTextIos,
                    navigationTextAndroid = this.navigationTextAndroid,
                    navigationTextIos = this.navigationTextIos,
                    navigationUrlAndroid = this.navigationUrlAndroid,
                    navigationUrlIos = this.navigationUrlIos,
                    isSmpsAppLimited = this.isSmpsAppLimited,
                    codeType = this.codeType,
                    fgCommonStatus = this.fgCommonStatus,
                    contentLineType = ArrayList(this.contentLineType.map {
                        // Each list is copied into a new ArrayList, so the returned CouponDetail
                        // shares no list objects with the decoded cache object.
                        CouponDetail.ContentLineType(
                            lineType = it.lineType
                        )
                    }),
                    labels = ArrayList(this.labels.map {
                        CouponDetail.Label(
                            id = it.id, title = it.title, color = it.color, priority = it.priority
                        )
                    }),
                    popIcon = ArrayList(this.popIcon.map {
                        CouponDetail.PopIcon(
                            id = it.id, title = it.title
                        )
                    }),
                    memberCoupon = this.memberCoupon?.let {
                        // Each optional nested coupon stays null when it was null in the cache;
                        // otherwise a domain object is built from the same fields.
                        CouponDetail.MemberCoupon(
                            id = it.id,
                            started = it.started,
                            finished = it.finished,
                            termRemark = it.termRemark
                        )
                    },
                    firstCoupon = this.firstCoupon?.let {
                        CouponDetail.FirstCoupon(
                            id = it.id,
                            linkBtnText = it.linkBtnText,
                            started = it.started,
                            finished = it.finished,
                            termRemark = it.termRemark
                        )
                    },
                    lotCoupon = this.lotCoupon?.let {
                        CouponDetail.LotCoupon(
                            id = it.id,
                            image = it.image,
                            description = it.description,
                            wonText = it.wonText,
                            loseText = it.loseText,
                            loseTitle = it.loseTitle,
                            loseUrl = it.loseUrl,
                            linkBtnText = it.linkBtnText,
                            started = it.started,
                            finished = it.finished,
                            termRemark = it.termRemark
                        )
                    },
                    termCoupon = this.termCoupon?.let {
                        CouponDetail.TermCoupon(
                            id = it.id,
                            beforeText = it.beforeText,
                            beforeImage = it.beforeImage,
                            confirmText = it.confirmText,
                            afterText = it.afterText,
                            barcodeImage = it.barcodeImage,
                            started = it.started,
                            finished = it.finished,
                            termRemark = it.termRemark
                        )
                    },
                    device = this.device?.let {
                        // Device flags are copied as they are, including nulls.
                        CouponDetail.Device(
                            android = it.android, ios = it.ios, afp = it.afp, junior = it.junior
                        )
                    },
                )
            }
        }
    }

    /**
     * The same configuration is used to encode and decode, so stored strings are always read back
     * with the settings they were written with.
     */
    internal val json = Json {
        // Null properties are left out of the stored JSON, and on read an absent nullable property
        // comes back as null.
        explicitNulls = false
        // Lets the decoder replace some invalid input with a property's default; where decoding
        // still fails, each caller's runCatching turns the entry into a miss.
        coerceInputValues = true
    }

    /**
     * Overwrites any earlier entry for couponId and restarts its age from now. The couponId
     * argument, not couponDetail.id, picks the key and is stored in the envelope, where
     * clearExpiredCache reads it to rebuild that key.
     */
    suspend fun saveCache(couponId: Long, couponDetail: CouponDetail) {
        // getCache and clearExpiredCache subtract from the same TimeRepository clock, so every age
        // is measured on one time base.
        val currentTime = timeRepository.currentTimeMillis()
        val couponDetailData = CouponDetailCacheData(
            couponId = couponId, cachedTime = currentTime, couponDetailCache = CouponDetailCache(
                id = couponDetail.id,
                brandId = couponDetail.brandId,
                cinnamonContentId = couponDetail.cinnamonContentId,
                status = couponDetail.status,
                title = couponDetail.title,
                publicStarted = couponDetail.publicStarted,
                publicEnded = couponDetail.publicEnded,
                topImage = couponDetail.topImage,
                spdayStarted = couponDetail.spdayStarted,
                spdayEnded = couponDetail.spdayEnded,
                premiumType = couponDetail.premiumType,
                admissionTermStarted = couponDetail.admissionTermStarted,
                admissionTermEnded = couponDetail.admissionTermEnded,
                everydayWeek = couponDetail.everydayWeek,
                everydayUseStarted = couponDetail.everydayUseStarted,
                everydayUseEnded = couponDetail.everydayUseEnded,
                everydayText = couponDetail.everydayText,
                couponType = couponDetail.couponType,
                publicRemark = couponDetail.publicRemark,
                image = couponDetail.image,
                linkedSns = couponDetail.linkedSns,
                snsImage = couponDetail.snsImage,
                agreementRequired = couponDetail.agreementRequired,
                agreementText = couponDetail.agreementText,
                memberText = couponDetail.memberText,
                usages = couponDetail.usages,
                requirements = couponDetail.requirements,
                externalLinkTypeAndroid = couponDetail.externalLinkTypeAndroid,
                externalLinkTypeIos = couponDetail.externalLinkTypeIos,
                navigationButtonTextAndroid = couponDetail.navigationButtonTextAndroid,
                navigationButtonTextIos = couponDetail.navigationButtonTextIos,
                navigationTextAndroid = couponDetail.navigationTextAndroid,
                navigationTextIos = couponDetail.navigationTextIos,
                navigationUrlAndroid = couponDetail.navigationUrlAndroid,
                navigationUrlIos = couponDetail.navigationUrlIos,
                isSmpsAppLimited = couponDetail.isSmpsAppLimited,
                codeType = couponDetail.codeType,
                fgCommonStatus = couponDetail.fgCommonStatus,
                contentLineType = couponDetail.contentLineType.map {
                    // Lists are stored as plain Lists and only become ArrayLists again in
                    // toCouponDetail.
                    CouponDetailCache.ContentLineType(
                        lineType = it.lineType
                    )
                },
                labels = couponDetail.labels.map {
                    CouponDetailCache.Label(
                        id = it.id,
                        title = it.title,
                        color = it.color,
                        priority = it.priority
                    )
                },
                popIcon = couponDetail.popIcon.map {
                    CouponDetailCache.PopIcon(
                        id = it.id, title = it.title
                    )
                },
                memberCoupon = couponDetail.memberCoupon?.let {
                    CouponDetailCache.MemberCoupon(
                        id = it.id,
                        started = it.started,
                        finished = it.finished,
                        termRemark = it.termRemark
                    )
                },
                firstCoupon = couponDetail.firstCoupon?.let {
                    CouponDetailCache.FirstCoupon(
                        id = it.id,
                        linkBtnText = it.linkBtnText,
                        started = it.started,
                        finished = it.finished,
                        termRemark = it.termRemark
                    )
                },
                lotCoupon = couponDetail.lotCoupon?.let {
                    CouponDetailCache.LotCoupon(
                        id = it.id,
                        image = it.image,
                        description = it.description,
                        wonText = it.wonText,
                        loseText = it.loseText,
                        loseTitle = it.loseTitle,
                        loseUrl = it.loseUrl,
                        linkBtnText = it.linkBtnText,
                        started = it.started,
                        finished = it.finished,
                        termRemark = it.termRemark
                    )
                },
                termCoupon = couponDetail.termCoupon?.let {
                    CouponDetailCache.TermCoupon(
                        id = it.id,
                        beforeText = it.beforeText,
                        beforeImage = it.beforeImage,
                        confirmText = it.confirmText,
                        afterText = it.afterText,
                        barcodeImage = it.barcodeImage,
                        started = it.started,
                        finished = it.finished,
                        termRemark = it.termRemark
                    )
                },
                device = couponDetail.device?.let {
                    CouponDetailCache.Device(
                        android = it.android, ios = it.ios, afp = it.afp, junior = it.junior
                    )
                })
        )
        // edit applies the change as one DataStore transaction. Nothing here is caught, so
        // encoding or write failures reach the caller.
        dataStore.edit { preferences ->
            preferences[couponKey(couponId)] = json.encodeToString(couponDetailData)
        }
    }

    /**
     * Returns null for a missing, undecodable or expired entry, and for any Exception other than
     * CancellationException, including one thrown while deleting an expired entry.
     */
    suspend fun getCache(couponId: Long, cacheTimeLimitMinutes: Int): CouponDetail? {
        return try {
            // first() takes a single snapshot of the preferences instead of collecting later
            // updates.
            val preferences = dataStore.data.first()
            // No entry for this id is a plain miss and is not logged.
            val jsonString = preferences[couponKey(couponId)] ?: return null
            // An entry that fails to decode counts as a miss but is left in the store; it is not
            // deleted here.
            val couponDetailData =
                runCatching { json.decodeFromString<CouponDetailCacheData>(jsonString) }.getOrNull()
                    ?: return null
            // Valid only while the age is strictly under the limit. Example: a limit of 30 gives
            // 1,800,000 ms; cached at 1,000,000 and read at 2,700,000 gives an age of 1,700,000,
            // which is valid; read at 2,800,000 gives exactly 1,800,000, which is expired. With a
            // limit of 0 or below, no entry of non-negative age is valid.
            val isCacheValid =
                (timeRepository.currentTimeMillis() - couponDetailData.cachedTime) < cacheTimeLimitMinutes.toDuration(DurationUnit.MINUTES).inWholeMilliseconds
            if (isCacheValid) {
                LogUtil.i(TAG, "getCache valid=true")
                toCouponDetail(couponDetailData.couponDetailCache)
            } else {
                LogUtil.i(TAG, "getCache valid=false")
                // The expired entry is removed before returning, so later reads see a plain miss
                // instead of decoding it again.
                clearCache(couponId)
                null
            }
        } catch (e: FileNotFoundException) {
            // A FileNotFoundException from reading the store is treated as an empty cache and
            // logged only as a warning.
            LogUtil.w(TAG, "couponDetailDataStore is not yet existed")
            null
        } catch (e: CancellationException) {
            // This catch must stay above the generic one: CancellationException is an Exception
            // and would otherwise be swallowed, hiding the coroutine's cancellation.
            throw e
        } catch (ex: Exception) {
            // Any other failure is logged with its stack trace and reported as a miss.
            LogUtil.e(TAG, "getCache exception", ex)
            null
        }
    }

    /**
     * Removes every entry that decodes and whose age has reached the limit. This is the exact
     * complement of getCache's test, so at an age equal to the limit both treat the entry as
     * expired. Unlike getCache, this method catches nothing, so read and write failures reach the
     * caller.
     */
    suspend fun clearExpiredCache(cacheTimeLimitMinutes: Int) {
        // Expired entries are chosen from one snapshot; later changes are handled by the check
        // inside each edit.
        val allCouponDataMap = getAllCache().first()
        val expiredCoupons = allCouponDataMap.filterValues {
            // The current time is read again for each entry, so entries checked later in a long
            // scan are measured against a slightly later time.
            timeRepository.currentTimeMillis() - it.cachedTime >= cacheTimeLimitMinutes.toDuration(DurationUnit.MINUTES).inWholeMilliseconds
        }
        // Each removal is its own edit transaction, so if one fails the loop stops and earlier
        // removals stay done.
        for ((key, data) in expiredCoupons) {
            // The logged key is the couponId stored in the entry, which saveCache makes equal to
            // the id in its key.
            LogUtil.d(TAG, "clearCache couponId=$key")
            dataStore.edit { preferences ->
                val current = preferences[couponKey(key)]?.let {
                    // The entry is re-read inside the transaction because saveCache may have
                    // replaced it after the snapshot was taken.
                    runCatching { json.decodeFromString<CouponDetailCacheData>(it) }.getOrNull()
                }
                // The entry is removed only if its stored time still matches the snapshot; a newer
                // save for the same coupon has a different cachedTime and survives, unless it fell
                // in the same millisecond. An entry that has vanished or no longer decodes gives
                // null and is left alone.
                if (current?.cachedTime == data.cachedTime) preferences.remove(couponKey(key))
            }
        }
    }

    // Every stored coupon detail entry that decodes, keyed by its coupon id.
    private fun getAllCache(): Flow<Map<Long, CouponDetailCacheData>> =
        dataStore.data.map { preferences ->
            preferences.asMap().values.mapNotNull { value ->
                (value as? String)?.let {
                    // The safe cast skips non-string values, and strings that fail to decode are
                    // dropped. If two entries had the same couponId, associateBy would keep the
                    // later one, but saveCache puts the id in the key, so it never writes two.
                    runCatching { json.decodeFromString<CouponDetailCacheData>(it) }.getOrNull()
                }
            }.associateBy { it.couponId }
        }

    /**
     * Removes the entry unconditionally, without the timestamp check that clearExpiredCache makes;
     * getCache calls it once an entry has expired.
     */
    private suspend fun clearCache(couponId: Long) {
        LogUtil.d(TAG, "clearCache couponId=$couponId")
        dataStore.edit { preferences ->
            preferences.remove(couponKey(couponId))
        }
    }

    /**
     * Stored envelope: couponId lets getAllCache rebuild each entry's key, and cachedTime, taken
     * at save time, is what both expiry checks subtract from the current time.
     */
    @Serializable
    data class CouponDetailCacheData(
        val couponId: Long,
        val cachedTime: Long,
        val couponDetailCache: CouponDetailCache
    )

    /**
     * A serializable copy of CouponDetail. The plugin needs PremiumType, CouponType and CodeType
     * to be serializable too. Non-null properties without defaults (id, premiumType, couponType
     * and the three lists) must be present in the stored JSON, or the whole entry fails to decode.
     */
    @Serializable
    data class CouponDetailCache(
        val id: Long,
        val brandId: Int?,
        val cinnamonContentId: String?,
        val status: String?,
        val title: String?,
        val publicStarted: String?,
        val publicEnded: String?,
        val topImage: String?,
        val spdayStarted: String?,
        val spdayEnded: String?,
        val premiumType: PremiumType,
        val admissionTermStarted: String?,
        val admissionTermEnded: String?,
        val everydayWeek: String?,
        val everydayUseStarted: String?,
        val everydayUseEnded: String?,
        val everydayText: String?,
        val couponType: CouponType,
        val publicRemark: String?,
        val image: String?,
        val linkedSns: Boolean?,
        val snsImage: String?,
        val agreementRequired: Boolean?,
        val agreementText: String?,
        val memberText: String?,
        val usages: String?,
        val requirements: String?,
        val externalLinkTypeAndroid: String?,
        val externalLinkTypeIos: String?,
        val navigationButtonTextAndroid: String?,
        val navigationButtonTextIos: String?,
        val navigationTextAndroid: String?,
        val navigationTextIos: String?,
        val navigationUrlAndroid: String?,
        val navigationUrlIos: String?,
        val isSmpsAppLimited: Boolean?,
        val contentLineType: List<ContentLineType>,
        val labels: List<Label>,
        val popIcon: List<PopIcon>,
        val memberCoupon: MemberCoupon?,
        val firstCoupon: FirstCoupon?,
        val lotCoupon: LotCoupon?,
        val termCoupon: TermCoupon?,
        val codeType: CodeType?,
        val device: Device?,
        val fgCommonStatus: Boolean?,
    ) {
        // A null lineType is simply omitted from the JSON and read back as null.
        @Serializable
        data class ContentLineType(
            val lineType: String?
        )

        // id is non-null, so a stored label without one makes the whole entry fail to decode.
        @Serializable
        data class Label(
            val id: Int,
            val title: String?,
            val color: String?,
            val priority: Int?
        )

        // Carries only an id and a title, copied one to one in both mappings.
        @Serializable
        data class PopIcon(
            val id: Int, val title: String?
        )

        // Mirrors CouponDetail.MemberCoupon; started, finished and termRemark stay as the strings
        // they were saved as.
        @Serializable
        data class MemberCoupon(
            val id: Int, val started: String?, val finished: String?, val termRemark: String?
        )

        // Same fields as MemberCoupon plus linkBtnText.
        @Serializable
        data class FirstCoupon(
            val id: Int,
            val linkBtnText: String?,
            val started: String?,
            val finished: String?,
            val termRemark: String?
        )

        // The largest nested variant; all eleven fields are copied in both directions, so a new
        // field here needs changes in both mappings.
        @Serializable
        data class LotCoupon(
            val id: Int,
            val image: String?,
            val description: String?,
            val wonText: String?,
            val loseText: String?,
            val loseTitle: String?,
            val loseUrl: String?,
            val linkBtnText: String?,
            val started: String?,
            val finished: String?,
            val termRemark: String?
        )

        // Every field except id is optional and is omitted from the JSON when null.
        @Serializable
        data class TermCoupon(
            val id: Int,
            val beforeText: String?,
            val beforeImage: String?,
            val confirmText: String?,
            val afterText: String?,
            val barcodeImage: String?,
            val started: String?,
            val finished: String?,
            val termRemark: String?
        )

        // All four flags are nullable, so a Device stored with no flags set decodes with all four
        // null.
        @Serializable
        data class Device(
            val android: Boolean?,
            val ios: Boolean?,
            val afp: Boolean?,
            val junior: Boolean?
        )
    }
}
