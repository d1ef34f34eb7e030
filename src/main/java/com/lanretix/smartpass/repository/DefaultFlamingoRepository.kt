/*
 * Wraps the SmartpassApi calls for JWE validation, Ponta points, campaign entry, barcode lookup
 * and campaign entry status, and turns server error payloads and SmartpassApiException into
 * ApiResult.Error. Each public method first reads vtkt from the cookie manager and fails with
 * FlmError9999 when it is null. syncLists uses two preference caches to avoid network calls: the
 * IDs known to be entered, and the past IDs known not to be entered. Only the remaining IDs reach
 * fetchWithDeduplication, which shares in-flight requests between concurrent callers through
 * pendingRequests under mutex. executeApiCall writes what it learns back into both caches, so
 * later syncs can skip those IDs.
 */
package com.lanretix.smartpass.repository

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.lanretix.pass.launcher.common.AppCookieManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApi
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.EntryCampaign
import com.lanretix.smartpass.core.model.PontaBarcode
import com.lanretix.smartpass.core.model.PontaPassBoost
import com.lanretix.smartpass.core.model.PontaPoint
import com.lanretix.smartpass.core.model.ValidateJwe
import com.lanretix.smartpass.di.AppModule
import com.lanretix.smartpass.preferences.AppPreferences
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.jetbrains.annotations.VisibleForTesting
import javax.inject.Inject
import javax.inject.Named
import kotlin.coroutines.cancellation.CancellationException

/**
 * フラミンゴ関連のAPIを扱うリポジトリ
 */
class DefaultFlamingoRepository @Inject constructor(
    @ApplicationContext private val applicationContext: Context,
    private val api: SmartpassApi,
    private val cookieManager: AppCookieManager,
    private val appPrefs: AppPreferences,
    @Named(AppModule.DISPATCHER_DEFAULT_NAME) private val dispatcher: CoroutineDispatcher
) : FlamingoRepository {

    /** 排他制御用の処理中リクエスト */
    private val pendingRequests = mutableMapOf<Set<PontaPassBoost.CampaignId>, CompletableDeferred<ApiCallResult>>()
    /**
     * Guards pendingRequests. It is held only while that map is read or changed, never while the
     * API call runs.
     */
    private val mutex = Mutex()

    /**
     * The requireNotNull message lambda throws by itself, so a null jwe comes out as
     * InvalidRequest rather than IllegalArgumentException. Only SmartpassApiException is turned
     * into Error; any other exception propagates to the caller.
     */
    override suspend fun authenticate(jwe: String?): ApiResult<ValidateJwe> {
        try {
            // vtktがnullならエラー
            val vtkt = cookieManager.getVtkt()
                ?: throw SmartpassApiException.InvalidRequest(null, "vtkt was null", FlamingoRepository.ErrorCode.FlmError9999.code)
            // jweがnullならエラー
            requireNotNull(jwe) { throw SmartpassApiException.InvalidRequest(null, "jwe was null", FlamingoRepository.ErrorCode.FlmError9999.code) }
            // サーバーに認証チェックを依頼
            val validateJwe = api.validateJwe(vtkt, jwe)
            if (validateJwe.isSuccess) {
                // 正常にサーバーからレスポンスが返ってきていればSuccessを返す
                return ApiResult.Success(validateJwe)
            } else {
                // サーバーからエラーが返ってきていればInvalidRequestをthrow
                val errors = validateJwe.errors
                // If the response has no errors object, the exception carries a null message and a
                // null code.
                throw SmartpassApiException.InvalidRequest(null, errors?.message, errors?.code, payload = errors)
            }
        } catch (e: SmartpassApiException) {
            // エラー時はErrorを返す
            return ApiResult.Error(e)
        }
    }

    /**
     * As in authenticate, only SmartpassApiException is caught here.
     */
    override suspend fun getPontaPoint(): ApiResult<PontaPoint> {
        try {
            // vtktがnullならエラー
            val vtkt = cookieManager.getVtkt()
                ?: throw SmartpassApiException.InvalidRequest(null, "vtkt was null", FlamingoRepository.ErrorCode.FlmError9999.code)
            // サーバーからポイントを取得
            val pontaPoint = api.getPontaPoint(vtkt)
            if (pontaPoint.isSuccess) {
                // 正常にサーバーからレスポンスが返ってきていればSuccessを返す
                return ApiResult.Success(pontaPoint)
            } else {
                // サーバーからエラーが返ってきていればInvalidRequestをthrow
                val errors = pontaPoint.errors
                // Unlike validateJwe, the HTTP status is passed on as well.
                throw SmartpassApiException.InvalidRequest(
                    null,
                    errors?.message,
                    errors?.code,
                    null,
                    errors,
                    pontaPoint.httpStatusCode
                )
            }
        } catch (e: SmartpassApiException) {
            // エラー時はErrorを返す
            return ApiResult.Error(e)
        }
    }

    /**
     * Unlike the other calls, this one wraps every other Throwable in
     * SmartpassApiException.Unknown, so callers get an ApiResult for any failure.
     */
    override suspend fun postEntryCampaign(timestamp: Long): ApiResult<EntryCampaign> {
        return try {
            // vtktがnullならエラー
            val vtkt = cookieManager.getVtkt()
                ?: throw SmartpassApiException.InvalidRequest(null, "vtkt was null", FlamingoRepository.ErrorCode.FlmError9999.code)
            // サーバーに送信
            return when (val entryCampaign = api.saveFlamingoHeaderDatetime(vtkt, timestamp)) {
                // サーバーからエラーが返ってきていればErrorを返す
                is EntryCampaign.Error -> ApiResult.Error(
                    SmartpassApiException.InvalidRequest(
                        null,
                        entryCampaign.message,
                        entryCampaign.code,
                        payload = entryCampaign
                    )
                )
                // 正常にサーバーからレスポンスが返ってきていればSuccessを返す
                is EntryCampaign.Success -> ApiResult.Success(entryCampaign)
            }
        } catch (ex: SmartpassApiException) {
            ApiResult.Error(ex)
        } catch (th: Throwable) {
            // Cancellation is rethrown so that a cancelled coroutine stops instead of being
            // reported as an ordinary API error.
            if (th is CancellationException) throw th
            ApiResult.Error(SmartpassApiException.Unknown(th))
        }
    }

    @VisibleForTesting
    override suspend fun syncLists(addIds: List<PontaPassBoost.CampaignId>, deleteIds: List<PontaPassBoost.CampaignId>): ApiResult<List<PontaPassBoost.CampaignId>> {
        // pastIds (deleteIds) is also passed on so that executeApiCall caches "not entered"
        // results only for these IDs.
        val ids = addIds
        val pastIds = deleteIds
        // Example: addIds [1,2], deleteIds [3], entered cache [1], past no-entry cache [3]. The
        // union [1,2,3] loses 3 to the no-entry cache, then splits into cached [1] and uncached
        // [2], and only 2 is sent to the server. The union also removes duplicate IDs.
        return try {
            // vtktがnullならエラー
            val vtkt = cookieManager.getVtkt()
                ?: throw SmartpassApiException.InvalidRequest(null, "vtkt was null", FlamingoRepository.ErrorCode.FlmError9999.code)

            // APIキャッシュ一覧を考慮
            val noEntryPastIds = excludeNoEntryPastCampaignIds(
                ids.union(pastIds).toList(),
                appPrefs.pontaPassBoostCampaigns
            )

            // 正規キャッシュを使って分離
            val (cacheIds, noCacheIds) = appPrefs.pontaPassCampaigns
                .let { partitionByEntryCampaignIds(noEntryPastIds, it) }

            // 未キャッシュIDが無ければAPIを呼ばないで返す
            if (noCacheIds.isEmpty()) return ApiResult.Success(cacheIds)

            // 同一noCacheIdsに対するAPI呼び出しを共有
            val fetchedIds = fetchWithDeduplication(vtkt, noCacheIds, pastIds)
            // The merged result is sorted by value only on this path. The early return for a fully
            // cached list keeps cacheIds in input order.
            ApiResult.Success(
                cacheIds.union(fetchedIds).sortedBy { it.value }
            )
        } catch (e: SmartpassApiException) {
            ApiResult.Error(e)
        }
    }

    /**
     * No isSuccess check is made here; the response is returned as Success whatever it contains.
     * advertisingId may be null.
     */
    override suspend fun getPontaBarcode(): ApiResult<PontaBarcode> {
        return try {
            // vtktがnullならエラー
            val vtkt = cookieManager.getVtkt()
                ?: throw SmartpassApiException.InvalidRequest(null, "vtkt was null", FlamingoRepository.ErrorCode.FlmError9999.code)
            // 広告IDを取得
            val advertisingId = getAdvertisingId()
            // サーバーに広告ID付きでバーコードを問い合わせ
            val pontaBarcode = api.checkPontaBarcode(vtkt, advertisingId)
            ApiResult.Success(pontaBarcode)
        } catch (e: SmartpassApiException) {
            // エラー時はErrorを返す
            ApiResult.Error(e)
        }
    }

    /**
     * 広告IDを取得
     */
    private suspend fun getAdvertisingId(): String? = runCatching {
        // Runs the blocking advertising ID lookup on the injected dispatcher. runCatching turns
        // any failure into a null ID.
        withContext(dispatcher) {
            AdvertisingIdClient.getAdvertisingIdInfo(applicationContext)
        }
    }.getOrNull()?.let {
        // 広告トラッキングが制限されていればnull
        if (!it.isLimitAdTrackingEnabled) it.id else null
    }

    /**
     * 重複排除機能付きのAPI呼び出し
     */
    private suspend fun fetchWithDeduplication(
        vtkt: String,
        noCacheIds: List<PontaPassBoost.CampaignId>,
        pastIds: List<PontaPassBoost.CampaignId>
    ): List<PontaPassBoost.CampaignId> {
        // result collects, from this caller's request and from every awaited request, the entered
        // IDs that this caller asked for.
        val result = mutableListOf<PontaPassBoost.CampaignId>()
        val newRequestIds = mutableSetOf<PontaPassBoost.CampaignId>()
        val requestsToWaitFor = mutableListOf<Pair<Set<PontaPassBoost.CampaignId>, CompletableDeferred<ApiCallResult>>>()

        // Under the lock, each pending request whose ID set overlaps noCacheIds is chosen to be
        // awaited. The IDs not covered become this caller's new request. A new key therefore never
        // overlaps any pending key.
        mutex.withLock {
            val noCacheIdsSet = noCacheIds.toSet()

            // 既存のリクエストと重複するIDを予約
            pendingRequests.forEach { (pendingIds, deferred) ->
                val reservedIds = noCacheIdsSet.intersect(pendingIds)
                if (reservedIds.isNotEmpty()) {
                    // 重複チェック（同じIDセットを重複して追加しない）
                    if (requestsToWaitFor.none { (existingIds, _) -> existingIds == pendingIds }) {
                        requestsToWaitFor.add(pendingIds to deferred)
                    }
                }
            }

            // 既に予約されたIDを除外して新規リクエストを作成
            val alreadyReservedIds = requestsToWaitFor.flatMap { (ids, _) -> ids }.toSet()
            newRequestIds.addAll(noCacheIdsSet - alreadyReservedIds)

            // 新規リクエストがある場合は処理中リストに登録
            if (newRequestIds.isNotEmpty()) {
                val deferred = CompletableDeferred<ApiCallResult>()
                val immutableNewRequestIds = newRequestIds.toSet()
                // Registering the deferred before the lock is released lets callers arriving later
                // find these IDs and wait instead of querying them again.
                pendingRequests[immutableNewRequestIds] = deferred
                // Placed first so this caller's own request is completed before any other is awaited.
                requestsToWaitFor.add(0, immutableNewRequestIds to deferred)
            }
        }

        // 各リクエストを処理
        for ((requestedIds, deferred) in requestsToWaitFor) {
            val apiResult = try {
                // Only this caller's own entry can match here, because newRequestIds excludes
                // every ID of the awaited sets. The isCompleted check keeps the API from being
                // called for a deferred that is already done.
                val actualApiResult = if (requestedIds == newRequestIds.toSet() && !deferred.isCompleted) {
                    // 新規リクエストの場合のみAPI実行
                    val ids = newRequestIds.toList()
                    val result = executeApiCall(vtkt, ids, pastIds)
                    deferred.complete(result)
                    result
                } else {
                    // 既存リクエストの場合、完了を待つ
                    deferred.await()
                }
                // 結果のエントリIDからリクエストしたIDだけを抽出
                actualApiResult.entryIds.filter { entryId -> entryId in noCacheIds }
            } catch (e: Exception) {
                // 待機中の呼び出し元にも失敗を伝える
                if (!deferred.isCompleted) {
                    // Waiters sharing this request get the same exception from await, so a failure
                    // reaches every caller that depends on these IDs.
                    deferred.completeExceptionally(e)
                }
                // Rethrowing abandons the rest of the loop, so this caller gets no partial result.
                throw e
            } finally {
                // 完了したリクエストをクリーンアップ
                mutex.withLock {
                    // Several callers may run this cleanup for the same key. Removing a key that
                    // is already gone does nothing, and an incomplete key stays for the callers
                    // still waiting on it.
                    if (deferred.isCompleted) {
                        pendingRequests.remove(requestedIds)
                    }
                }
            }

            // A shared request may cover IDs this caller did not ask for, so its entries are
            // filtered to noCacheIds first. Example: A is fetching {1,2} and B arrives with {2,3}.
            // B requests {3} itself, waits on {1,2}, and keeps only 2 from A's result.
            result.addAll(apiResult)
        }

        // Pending keys never overlap and each result holds only IDs from its own key, so no ID is
        // added twice.
        return result
    }

    /**
     * 実際のAPI呼び出し処理
     */
    private suspend fun executeApiCall(
        vtkt: String,
        noCacheIds: List<PontaPassBoost.CampaignId>,
        pastIds: List<PontaPassBoost.CampaignId>
    ): ApiCallResult {
        // サーバーから所持しているキャンペーンIDを問い合わせ
        val entryList = api.getEnteredCampaignIds(vtkt, noCacheIds.map { it.value })
        // Throwing here lets fetchWithDeduplication complete the shared deferred exceptionally.
        if (!entryList.isSuccess) {
            throw SmartpassApiException.InvalidRequest(
                null,
                entryList.errors?.message,
                entryList.errors?.code
            )
        }

        // 結果をEntry / No Entryに振り分け
        val (entryIds, noEntryIds) = entryList.campaignIds
            .let { campaignIds ->
                noCacheIds.partition { it.value in campaignIds }
            }

        // Entryキャッシュを更新
        if (entryIds.isNotEmpty()) {
            // Merged by union, so repeated syncs do not duplicate IDs, and kept sorted by value.
            appPrefs.pontaPassCampaigns =
                appPrefs.pontaPassCampaigns.union(entryIds).sortedBy { it.value }
        }

        // 過去IDに対するNo Entryキャッシュを更新
        val pastNoEntryIds = noEntryIds.filter { it in pastIds }
        // Only past IDs found not entered are cached as no-entry. Non-entered IDs from addIds are
        // not cached, so later syncs query them again.
        if (pastNoEntryIds.isNotEmpty()) {
            appPrefs.pontaPassBoostCampaigns =
                appPrefs.pontaPassBoostCampaigns.union(pastNoEntryIds).sortedBy { it.value }
        }

        // noEntryIds is not read by fetchWithDeduplication, which uses only entryIds.
        return ApiCallResult(entryIds, noEntryIds)
    }

    /**
     * APIアクセス結果保持用
     */
    private data class ApiCallResult(
        val entryIds: List<PontaPassBoost.CampaignId>,
        val noEntryIds: List<PontaPassBoost.CampaignId>
    )

    /**
     * excludeNoEntryPastCampaignIds keeps the IDs that are not in the cache list, preserving their
     * order and any duplicates. partitionByEntryCampaignIds returns a pair of lists: first the IDs
     * found in the entered cache, then the rest, each in input order. Both functions check
     * membership in a List, so their cost grows with the product of the two list sizes.
     */
    companion object {
        /**
         * 過去IDキャッシュを除外
         */
        @VisibleForTesting
        fun excludeNoEntryPastCampaignIds(
            ids: List<PontaPassBoost.CampaignId>,
            cacheNoEntryPastCampaignIds: List<PontaPassBoost.CampaignId>
        ): List<PontaPassBoost.CampaignId> = ids.filter { id ->
            id !in cacheNoEntryPastCampaignIds
        }

        /**
         * EntryキャンペーンIDで分割
         */
        @VisibleForTesting
        fun partitionByEntryCampaignIds(
            ids: List<PontaPassBoost.CampaignId>,
            cacheEntryCampaignIds: List<PontaPassBoost.CampaignId>
        ): Pair<List<PontaPassBoost.CampaignId>, List<PontaPassBoost.CampaignId>> = ids.partition { id ->
            id in cacheEntryCampaignIds
        }
    }
}
