/*
 * Serves coupon data by combining the network API with local status and detail caches. Status and
 * detail lookups first read a cache entry no older than 60. On a miss they run one lazy async
 * request, store it in a concurrent map keyed by coupon id, and remove it when it finishes. Stock
 * lookups reuse an in-memory map that each fetch merges into and clearCache empties. Every status
 * fetch saves to the status cache and passes through sendRepro, which may record analytics events.
 */
package com.lanretix.smartpass.repository

import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.CouponDetail
import com.lanretix.smartpass.core.model.CouponStatus
import com.lanretix.smartpass.core.model.CouponStocks
import com.lanretix.smartpass.coupon.CouponDetailCacheStore
import com.lanretix.smartpass.coupon.CouponStatusCacheStore
import com.lanretix.smartpass.di.AppModule
import java.util.concurrent.ConcurrentHashMap
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class DefaultCouponRepository @Inject constructor(
    private val api: SmartpassApi,
    private val cookieManager: AppCookieManager,
    private val couponStatusCacheStore: CouponStatusCacheStore,
    private val couponDetailCacheStore: CouponDetailCacheStore,
    private val weeklyRepository: WeeklyRepository,
    private val reproManager: ReproManager,
    private val timeRepository: TimeRepository,
    @Named(AppModule.DISPATCHER_DEFAULT_NAME) dispatcher: CoroutineDispatcher,
) : CouponRepository {
    /**
     * Holds the request currently running for each coupon id. An entry exists only until that
     * request's finally block removes it.
     */
    private val couponStatusDeferreds = ConcurrentHashMap<Long, Deferred<ApiResult<CouponStatus>>>()
    private val couponDetailDeferreds = ConcurrentHashMap<Long, Deferred<ApiResult<CouponDetail>>>()
    /**
     * SupervisorJob keeps one failed request from cancelling the scope or other requests in it.
     */
    private val coroutineScope = CoroutineScope(dispatcher + SupervisorJob())
    private val statusMutex = Mutex()
    private val detailMutex = Mutex()
    /**
     * Keeps stocks from every fetch; only clearCache empties it.
     */
    private var couponStocks: Map<Long, CouponStocks> = emptyMap()

    /**
     * Clears cache entries older than 60 in the background, so construction does not wait for the
     * cleanup.
     */
    init {
        CoroutineScope(dispatcher).launch {
            couponStatusCacheStore.clearExpiredCache(60)
            couponDetailCacheStore.clearExpiredCache(60)
        }
    }

    /**
     * Always calls the API and skips the mutex and the in-flight map. It still writes the detail
     * cache that getCouponById reads. A null response becomes an InvalidResponse error, and only
     * SmartpassApiException is turned into ApiResult.Error.
     */
    override suspend fun checkCoupon(couponId: Long): ApiResult<CouponDetail> = try {
        val coupon = api.getCouponDetail(couponId)
            ?: throw SmartpassApiException.InvalidResponse(IllegalStateException("coupon detail was empty"))
        couponDetailCacheStore.saveCache(couponId, coupon)
        ApiResult.Success(coupon)
    } catch (e: SmartpassApiException) {
        ApiResult.Error(e)
    }

    /**
     * The lock stays held through await, so calls run one at a time across all coupon ids. A later
     * caller usually finds the entry the earlier call just saved.
     */
    override suspend fun getCouponStatus(couponId: Long): ApiResult<CouponStatus> = statusMutex.withLock {
        couponStatusCacheStore.getCache(couponId, 60)
            ?.let { return ApiResult.Success(it) }

        couponStatusDeferreds[couponId]?.let { return it.await() }

        // LAZY start means the body runs only at await, after apply has stored the deferred. The
        // finally block's remove therefore cannot run before the put and leave a finished entry in
        // the map.
        coroutineScope
            .async(start = CoroutineStart.LAZY) {
                try {
                    // A missing vtkt ends with an InvalidRequest error before any network call.
                    val vtkt = cookieManager.getVtkt()
                        ?: throw SmartpassApiException.InvalidRequest(null, "vtkt was null")
                    val status = api.getCouponStatus(vtkt, couponId)
                        ?: throw SmartpassApiException.InvalidResponse(IllegalStateException("coupon status was empty"))
                    couponStatusCacheStore.saveCache(couponId, status)
                    sendRepro(couponId, status, timeRepository.currentTimeMillis())
                    ApiResult.Success(status)
                } catch (e: SmartpassApiException) {
                    ApiResult.Error(e)
                } finally {
                    // Runs on success, error or cancellation, so the next call after a failure
                    // starts a new request.
                    couponStatusDeferreds.remove(couponId)
                }
            }
            .apply {
                couponStatusDeferreds[couponId] = this
            }.await()
    }

    override suspend fun updateCoupons(couponIds: List<Long>, forceRefresh: Boolean): ApiResult<Map<Long, CouponStocks>> = try {
        // For example, 11 ids return Error without calling the API.
        if (couponIds.size > 10) {
            throw SmartpassApiException.InvalidRequest(null, "query limit exceeded")
        }

        // With cached keys {1,2,3}, a request for [1,2] returns only those two entries without a
        // network call. A request for [2,4] fetches. An empty list also passes containsAll and
        // returns an empty map.
        if (!forceRefresh && couponStocks.keys.containsAll(couponIds)) {
            ApiResult.Success(
                couponStocks.filterKeys { couponIds.contains(it) },
            )
        } else {
            val stocks = api.getCouponStocks(couponIds)
            // Fetched entries overwrite cached ones that have the same id.
            couponStocks = couponStocks.plus(stocks)
            ApiResult.Success(stocks)
        }
    } catch (e: SmartpassApiException) {
        ApiResult.Error(e)
    }

    override suspend fun issueCouponFirst(couponId: Long): ApiResult<Unit> = try {
        // Unlike the status calls, a null vtkt is passed to the API as is.
        api.issueCouponFirst(cookieManager.getVtkt(), couponId)
        ApiResult.Success(Unit)
    } catch (e: SmartpassApiException) {
        ApiResult.Error(e)
    }

    /**
     * Clears only stocks; the status and detail caches keep their entries.
     */
    override fun clearCache() {
        couponStocks = emptyMap()
    }

    /**
     * Always calls the API; the result still refreshes the cache used by getCouponStatus.
     */
    override suspend fun activateCoupon(couponId: Long): ApiResult<CouponStatus> = try {
        val vtkt = cookieManager.getVtkt()
            ?: throw SmartpassApiException.InvalidRequest(null, "vtkt was null")
        val status = api.getCouponStatus(vtkt, couponId)
            ?: throw SmartpassApiException.InvalidResponse(IllegalStateException("coupon status was empty"))
        couponStatusCacheStore.saveCache(couponId, status)
        sendRepro(
            couponId = couponId,
            status = status,
            timestamp = timeRepository.currentTimeMillis(),
        )
        ApiResult.Success(status)
    } catch (e: SmartpassApiException) {
        ApiResult.Error(e)
    }

    /**
     * Follows the getCouponStatus pattern but has its own mutex, so detail and status calls do not
     * wait on each other.
     */
    override suspend fun getCouponById(couponId: Long): ApiResult<CouponDetail> = detailMutex.withLock {
        couponDetailCacheStore.getCache(couponId, 60)
            ?.let { return ApiResult.Success(it) }

        couponDetailDeferreds[couponId]?.let { return it.await() }

        coroutineScope
            .async(start = CoroutineStart.LAZY) {
                try {
                    val coupon = api.getCouponDetail(couponId)
                        ?: throw SmartpassApiException.InvalidResponse(IllegalStateException("coupon detail was empty"))
                    couponDetailCacheStore.saveCache(couponId, coupon)
                    ApiResult.Success(coupon)
                } catch (e: SmartpassApiException) {
                    ApiResult.Error(e)
                } finally {
                    couponDetailDeferreds.remove(couponId)
                }
            }
            .apply {
                couponDetailDeferreds[couponId] = this
            }.await()
    }

    private suspend fun sendRepro(
        couponId: Long,
        status: CouponStatus,
        timestamp: Long,
    ) {
        // Events are recorded only for statuses that carry a barcode.
        if (status.barcode == null) return
        // A match needs a weekly item whose couponId parses to this id and whose two periods both
        // contain timestamp. A null weekly result or an unparsable id gives no match.
        val isDuringPeriod = weeklyRepository.updateWeekly(false)?.collectItems(null).orEmpty()
            .find {
                it.couponId?.toLongOrNull() == couponId &&
                        it.isWithinPeriod(timestamp) &&
                        it.isWithinCouponPeriod(timestamp)
            } != null
        if (!isDuringPeriod) return

        reproManager.recordNumericEvent(
            "get_lawson_coupon",
            mapOf("coupon_id" to couponId.toInt()),
        )
        // Recorded in addition to the get event, never instead of it.
        if (status.lwBarcodeUsed) {
            reproManager.recordNumericEvent(
                "used_lawson_coupon",
                mapOf("coupon_id" to couponId.toInt()),
            )
        }
    }
}
