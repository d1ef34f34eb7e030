/*
 * Holds app-wide coupon state: a cached list of au PAY coupon mappings and a cached list of weekly
 * coupons. Both are loaded from AppPreferences at construction and refreshed in the background by
 * initializePayContents and initializeWeeklyContents on an IO scope. Each refresh holds its list's
 * mutex for the whole fetch, and the URL lookups only tryLock, so a lookup made during a refresh
 * returns null instead of waiting. Selected weekly coupon ids and per-shelf selected courses live
 * in StateFlows, which every setter except setSelectedPickableCourses also writes to preferences.
 * The remaining methods are eligibility checks on a CouponDetail, which countSelectable combines
 * with live coupon status.
 */
package com.lanretix.pass.launcher.coupon

import android.net.Uri
import com.lanretix.pass.launcher.http.smartpass.SmartPassApiResource
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.pay.AuPayManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.CodeType
import com.lanretix.smartpass.core.model.CouponDetail
import com.lanretix.smartpass.core.model.Contents
import com.lanretix.smartpass.core.model.CouponType
import com.lanretix.smartpass.core.model.LoginStatus
import com.lanretix.smartpass.core.model.PremiumType
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.feature.FeatureFlag
import com.lanretix.smartpass.feature.FeatureManager
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.CouponRepository
import com.lanretix.smartpass.repository.RedirectRepository
import com.lanretix.smartpass.repository.TagRepository
import com.lanretix.smartpass.repository.TimeRepository
import com.lanretix.smartpass.repository.WeeklyRepository
import java.time.Instant
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * クーポンコンポーネント
 * アプリ全体のクーポン関連の情報を管理するコンポーネントです。
 */
@Singleton
class CouponComponent @Inject constructor(
    val appPreferences: AppPreferences,
    private val tagRepository: TagRepository,
    private val couponRepository: CouponRepository,
    private val redirectRepository: RedirectRepository,
    val weeklyRepository: WeeklyRepository,
    private val timeRepository: TimeRepository,
    private val auPayManager: AuPayManager,
    val featureManager: FeatureManager,
) {

    /**
     * Pairs a coupon id from the au PAY tag with the au PAY coupon id extracted from its deep
     * link. It is serializable so the list can be stored in and reloaded from preferences.
     */
    @Serializable
    data class AuPayContent(
        @SerialName("couponId") val couponId: Long,
        @SerialName("auPayCouponId") val auPayCouponId: String,
    )

    /**
     * au PAYクーポンリスト
     */
    private val payContentsMutex = Mutex()
    /**
     * Starts from the persisted list, so findAuPayContentByUrl can answer before the first refresh
     * completes. fetchPayContents replaces the whole list while holding payContentsMutex.
     */
    private var auPayContents: List<AuPayContent> = appPreferences.getAuPayContents()
    /**
     * Kept so initializePayContents can cancel a refresh that is still running before it starts a
     * new one.
     */
    private var payContentsJob: Job? = null

    /**
     * 週間クーポン
     */
    @Serializable
    data class WeeklyContent(
        @SerialName("couponId") val couponId: Long,
        @SerialName("couponDisplayName") val couponDisplayName: String,
        @SerialName("couponDisplayImg") val couponDisplayImg: String,
        @SerialName("couponDiscountType") val couponDiscountType: CouponDiscountType,
        @SerialName("type") val type: Type,
    ) {

        /**
         * Sealed so the serializer can encode each variant polymorphically. Only Discount carries
         * data, the amount kept as a string.
         */
        @Serializable
        sealed interface CouponDiscountType {
            @Serializable
            data object Free : CouponDiscountType

            @Serializable
            data object Half : CouponDiscountType

            @Serializable
            data class Discount(@SerialName("amount") val amount: String) : CouponDiscountType

            @Serializable
            data object Lottery : CouponDiscountType

            @Serializable
            data object Other : CouponDiscountType
        }

        /**
         * クーポン種別
         */
        @Serializable
        sealed interface Type {

            /**
             * 選択式クーポン
             * @property shelfId 棚ID
             * @property courseId コースID
             */
            @Serializable
            data class PickableCoupon(
                @SerialName("shelfId") val shelfId: String,
                @SerialName("courseId") val courseId: String?,
            ) : Type

            /**
             * Used for the non-shelf coupons that fetchWeeklyContents adds from weekly.otherItems.
             */
            @Serializable
            data object Other : Type
        }

        /**
         * @return クーポン種別
         */
        fun toLawsonDiscountType(): WeeklyLawsonEntity.Item.CouponDiscountType = when (couponDiscountType) {
            is CouponDiscountType.Free -> WeeklyLawsonEntity.Item.CouponDiscountType.Free
            is CouponDiscountType.Half -> WeeklyLawsonEntity.Item.CouponDiscountType.Half
            is CouponDiscountType.Discount -> WeeklyLawsonEntity.Item.CouponDiscountType.Discount(
                amount = couponDiscountType.amount,
            )
            is CouponDiscountType.Lottery -> WeeklyLawsonEntity.Item.CouponDiscountType.Lottery
            is CouponDiscountType.Other -> WeeklyLawsonEntity.Item.CouponDiscountType.Other
        }
    }

    /**
     * 週間クーポンリスト
     */
    private val weeklyContentsMutex = Mutex()
    /**
     * Readable from outside but replaced only by fetchWeeklyContents. It starts from the copy
     * persisted by the previous refresh.
     */
    var weeklyContents: List<WeeklyContent> = appPreferences.getWeeklyCoupons()
        private set
    /**
     * Lets initializeWeeklyContents cancel an in-flight refresh before launching another one.
     */
    private var weeklyContentsJob: Job? = null

    /**
     * 選択済みWeeklyContentのIDリスト
     */
    private val selectedWeeklyContentIds: MutableStateFlow<Set<Long>> =
        MutableStateFlow(appPreferences.getFavoriteIds())
    /**
     * Read-only view for observers. Writes go through addSelectedId, removeSelectedId and
     * setSelectedWeeklyContentIds.
     */
    val selectedWeeklyContentIdsState: StateFlow<Set<Long>> = selectedWeeklyContentIds.asStateFlow()

    /**
     * 選択済みPickableCouponのID
     * key: 棚ID, value: コースID
     */
    private val selectedPickableCourses: MutableStateFlow<Map<String, String?>> = MutableStateFlow(
        appPreferences.getHeaders(),
    )
    /**
     * Read-only view of the shelf-to-course map. A null value means no course on that shelf was
     * found with an issued code.
     */
    val selectedPickableCoursesState: StateFlow<Map<String, String?>> = selectedPickableCourses.asStateFlow()

    /**
     * コルーチンスコープ
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * 現在時刻を取得します。
     * @return 現在時刻のミリ秒
     */
    private fun currentTimeMillis(): Long = timeRepository.currentTimeMillis()

    /**
     * クーポンIDを選択済みリストに追加します。
     * @param id クーポンID
     */
    fun addSelectedId(id: Long) {
        // update applies the set addition atomically, and adding an id that is already present
        // leaves the set unchanged. The resulting value is then persisted.
        selectedWeeklyContentIds.update { it + id }
        appPreferences.setFavoriteIds(selectedWeeklyContentIds.value)
    }

    /**
     * 指定したURLのクーポンでフローティングアクションボタンを表示するかを判定します。
     * @param url URL
     * @return 表示する場合はtrue
     */
    suspend fun checkNeedShowFloatingActionButton(url: String): Boolean {
        // The coupon id is the last path segment parsed as a Long. A segment of "123" gives 123,
        // while a non-numeric segment gives null and the method returns false.
        val couponId = if (url.startsWith("https://pass.bravovel.jp/coupon/")) {
            // URLからIDを取得してみる
            Uri.parse(url)
                .lastPathSegment
                ?.toLongOrNull()
        } else {
            null
        } ?: return false

        // クーポンリストに存在した場合は その時点で true を返す
        val weekly = weeklyRepository.updateWeekly(false)
        // Any matching item in the cached weekly data is enough to return true, without a coupon
        // lookup. Items whose couponId is missing or non-numeric never match.
        if (weekly != null && weekly.collectItems(null).any { it.couponId?.toLongOrNull() == couponId }) {
            return true
        }

        // クーポンを取得できなかった場合は 処理を抜ける
        val coupon = couponRepository.checkCoupon(couponId = couponId).let {
            (it as? ApiResult.Success)?.data
        } ?: return false
        // Reached only for coupons outside the weekly list. The result depends solely on brandId
        // being equal to 8, and a failed coupon fetch returns false above.
        return coupon.brandId == 8
    }

    /**
     * au PAYクーポンリストからクーポンを検索
     * @param url 検索するURL
     * @return au PAYクーポン
     */
    fun findAuPayContentByUrl(url: String): AuPayContent? {
        // Does not wait: while fetchPayContents holds the lock, the method returns null even if
        // the coupon is cached.
        if (!payContentsMutex.tryLock()) return null
        try {
            if (!url.startsWith("https://pass.bravovel.jp/coupon/")) return null
            // A non-numeric last segment gives a null id, and the find below then matches nothing.
            val couponId = Uri.parse(url)
                .lastPathSegment
                ?.toLongOrNull()

            // クーポンIDに一致するクーポンをリストから検索
            return auPayContents.find {
                couponId != null && it.couponId == couponId
            }
        } finally {
            // Reached on every return path, including the early null for a non-matching URL, so
            // the lock taken by tryLock is always released.
            payContentsMutex.unlock()
        }
    }

    /**
     * 指定したクーポンが公開期間内であることを確認します。
     * @param detail クーポン詳細
     * @return 公開期間であればtrue
     */
    fun isWithinDisplayPeriod(detail: CouponDetail): Boolean {
        // If either bound fails to parse, the coupon is treated as not displayable.
        val publicStartAt = SmartPassApiResource.parse(detail.publicStarted) ?: return false
        val publicEndAt = SmartPassApiResource.parse(detail.publicEnded) ?: return false
        val currentTime = Date(currentTimeMillis())
        // Both ends are inclusive: a time exactly equal to publicEnded still counts as inside the
        // period.
        return currentTime >= publicStartAt && currentTime <= publicEndAt
    }

    /**
     * 指定したクーポンが配信期間内であることを確認します。
     * @param detail クーポン詳細
     * @return 配信期間であればtrue
     */
    fun isWithinPublicPeriod(detail: CouponDetail): Boolean {
        // Only Member and First coupons carry a delivery period, from memberCoupon or firstCoupon.
        // Any other type yields null here and so returns false.
        val publicStartAt = when (detail.couponType) {
            CouponType.Member -> detail.memberCoupon?.started
            CouponType.First -> detail.firstCoupon?.started
            else -> null
        }?.let {
            SmartPassApiResource.parse(it)
        } ?: return false

        val publicEndAt = when (detail.couponType) {
            CouponType.Member -> detail.memberCoupon?.finished
            CouponType.First -> detail.firstCoupon?.finished
            else -> null
        }?.let {
            SmartPassApiResource.parse(it)
        } ?: return false

        val currentTime = Date(currentTimeMillis())
        // Inclusive on both ends, the same as isWithinDisplayPeriod, but it compares against the
        // type-specific started and finished values.
        return currentTime >= publicStartAt && currentTime <= publicEndAt
    }

    /**
     * 週間クーポンリストから クーポンを検索
     * @param url 検索するURL
     * @return 週間クーポン
     */
    fun findWeeklyContentByUrl(url: String): WeeklyContent? {
        // Non-premium users get null before any locking, so weekly coupons are never matched for
        // them.
        if (!AppRepository.isPremium()) return null
        // As with the au PAY lookup, a refresh in progress makes this return null instead of
        // blocking the caller.
        if (!weeklyContentsMutex.tryLock()) return null
        try {
            if (!url.startsWith("https://pass.bravovel.jp/coupon/")) return null

            // URLからクーポンIDを取得
            val couponId = Uri.parse(url)
                .lastPathSegment
                ?.toLongOrNull()

            // クーポンIDに一致するクーポンをリストから検索
            return weeklyContents.find {
                couponId != null && it.couponId == couponId
            }
        } finally {
            weeklyContentsMutex.unlock()
        }
    }

    /**
     * 選択可能な件数を数えます。
     * @param couponIds 選択対象のクーポンIDリスト
     * @param isBarcodeFirstCoupon コードが発行済みのクーポンのみを対象とする場合はtrue
     * @return 選択可能なクーポン数
     */
    suspend fun countSelectable(
        couponIds: List<Long>,
        isBarcodeFirstCoupon: Boolean,
    ): Int {
        // Collects the ids that pass, so the result is the number of passing entries. Ids repeated
        // in the input are counted once per occurrence.
        val selectableCoupons = mutableListOf<Long>()
        for (couponId in couponIds) {
            // Makes two remote calls per id. If either call is not an ApiResult.Success, the id is
            // skipped and not counted.
            val coupon = couponRepository.checkCoupon(couponId = couponId)
                .let { (it as? ApiResult.Success)?.data } ?: continue

            val couponStatus = couponRepository.getCouponStatus(
                couponId = couponId,
            ).let { (it as? ApiResult.Success)?.data } ?: continue

            // 対象種別フィルタ・公開/配信期間・会員区分・在庫種別のチェック
            val matchesType = if (isBarcodeFirstCoupon) {
                // In barcode mode only an already issued code qualifies. Otherwise remaining stock
                // also qualifies.
                couponStatus.code != null
            } else {
                (couponStatus.code != null || couponStatus.hasStock)
            }

            // The checks short-circuit in order, so a type mismatch skips the period checks.
            // Example: for ids [1, 2, 3], if the status call fails for 2 and coupon 3 has
            // lwBarcodeUsed set, the method returns 1 at most.
            if (matchesType &&
                isAvailableForPremiumType(coupon) &&
                isValidForLoginPeriod(coupon) &&
                isWithinDisplayPeriod(coupon) &&
                isWithinPublicPeriod(coupon) &&
                !couponStatus.lwBarcodeUsed
            ) {
                selectableCoupons.add(couponId)
            }
        }
        return selectableCoupons.size
    }

    /**
     * URLからau PAYクーポンIDを検索
     * @param url URL
     * @return au PAYクーポンID
     */
    private suspend fun extractCouponId(url: String): String? {
        // WebURLからau PAYクーポンIDを取得
        val couponId = AuPayManager.extractCid(url)

        // 取得できた場合は そのまま返す
        if (couponId != null) return couponId

        // 取得できなかった場合は リダイレクトを解決
        val uri = redirectRepository.resolveRedirect(
            url = url,
        ).let {
            (it as? ApiResult.Success)?.data
        } ?: return null

        // 改めて取得
        return extractCouponId(uri)
    }

    /**
     * au PAYクーポンリストを更新します。
     * @return 成功時はtrue、失敗時はfalseを返します。
     */
    private suspend fun fetchPayContents(): Boolean {
        // コルーチンロック
        payContentsMutex.lock()

        // The lock was taken just before this try, so the finally releases it on every exit,
        // including the early false when the tag fetch fails.
        try {
            val results = ArrayList<AuPayContent>()

            // au Payのクーポンタグを取得
            val tag = tagRepository.fetchTags("12").let {
                (it as? ApiResult.Success)?.data
            } ?: return false

            // 順次処理を進める
            for (tagContent in tag.contents.filterIsInstance<Contents>().filter { it.outsideLink.not() }) {
                // クーポン詳細を取得
                val coupon = couponRepository.getCouponById(
                    couponId = tagContent.id.value,
                ).let {
                    (it as? ApiResult.Success)?.data
                } ?: continue

                // クーポン種別確認
                if (coupon.couponType != CouponType.Member) continue
                // Only Member coupons the current user may use are kept. A coupon that fails here,
                // or whose deep link or au PAY id cannot be resolved, is dropped without failing
                // the refresh.
                if (!isAvailableForPremiumType(coupon)) continue

                // au PAY DeeepLinkを解析
                val auPayUrl = auPayManager.resolveDeepLink(deepLink = coupon.navigationUrlAndroid)
                    ?: continue

                // クーポンIDを抽出
                val auPayCouponId = extractCouponId(url = auPayUrl) ?: continue
                // The stored couponId is the tag content's id, the same id used in the request.
                results.add(
                    AuPayContent(
                        couponId = tagContent.id.value,
                        auPayCouponId = auPayCouponId,
                    ),
                )
            }

            // リストを更新
            auPayContents = results

            // Appにも登録
            appPreferences.setAuPayContents(auPayContents = results)
            // True means the tag fetch succeeded, even if no coupon survived the filters and the
            // list became empty.
            return true
        } finally {
            // コルーチンロック解除
            payContentsMutex.unlock()
        }
    }

    /**
     * 週間クーポンリストを更新します。
     * @param sendLog 選択中のコースIDの通知先
     * @return 成功時はtrue、失敗時はfalseを返します。
     */
    private suspend fun fetchWeeklyContents(sendLog: (String) -> Unit): Boolean {
        // コルーチンロック
        weeklyContentsMutex.lock()

        // The mutex is released in finally, so cancelling the job through initializeWeeklyContents
        // during a network call does not leave it locked.
        try {
            // 週間クーポンリストの取得
            val weekly = weeklyRepository.updateWeekly(
                reloadLawson = true,
            ) ?: return false
            // One timestamp is used for the shelf filter and both list builders, so every period
            // check in this refresh compares against the same instant.
            val currentTime = currentTimeMillis()

            // 表示対象期間の棚をフィルタ
            val visibleShelves = weekly.shelves.filter {
                // A shelf is visible only if it is inside both its own period and its coupon
                // period.
                it.isWithinPeriod(currentTime) && it.isWithinCouponPeriod(currentTime)
            }

            // 未選択の棚が存在する場合は選択を更新
            val headers = appPreferences.getHeaders()
            // True when at least one visible shelf has no stored course. Only then are course
            // selections recomputed, which means extra activation requests.
            val isSelected = visibleShelves.count {
                headers[it.shelfId] == null
            } > 0
            val selectedCourses = if (isSelected) {
                // This calls updateWeekly again without reloading, then stores and returns the new
                // shelf-to-course map.
                updateSelectedPickableIds()
            } else {
                headers
            }

            // 選択中のコースIDを通知
            visibleShelves.findFirstAvailableCourseId(selectedCourses)?.let {
                // Reports the course of the first visible shelf, in list order, that has a
                // non-null course. If none has one, nothing is sent.
                sendLog(it)
            }

            // リストを更新
            val contents = buildList {
                // 通常クーポンを追加
                addAll(
                    elements = weekly.otherItems.toWeeklyContents(
                        currentTime = currentTime,
                        type = WeeklyContent.Type.Other,
                    ),
                )

                // 選択式クーポンを追加
                addAll(
                    elements = weekly.shelves.collectWeeklyContents(
                        currentTime = currentTime,
                        weekly = weekly,
                    ),
                )
            }

            // クラス変数のリストを更新
            weeklyContents = contents

            // Appにも登録
            appPreferences.setWeeklyCoupons(weeklyContents = contents)

            // お気に入りIDのうち リストに存在するものを抽出
            val favoriteWeeklyContentIds = buildSet {
                // Favourite ids that no longer appear in the rebuilt list are dropped. Example:
                // favourites {5, 9} with list ids {5, 7} leave {5}.
                appPreferences.getFavoriteIds()
                    .filter { courseId ->
                        contents.any {
                            it.couponId == courseId
                        }
                    }.forEach { weeklyId ->
                        add(weeklyId)
                    }
            }

            // 抽出したお気に入りIDを設定
            setSelectedWeeklyContentIds(favoriteWeeklyContentIds)

            // Returning true means the list and favourites were replaced. A null weekly response
            // returns false and leaves both unchanged.
            return true
        } finally {
            // コルーチンロック解除
            weeklyContentsMutex.unlock()
        }
    }

    /**
     * 棚ごとに選択中のコースを更新します。
     * @return 棚IDごとの選択中コースID
     */
    suspend fun updateSelectedPickableIds(): Map<String, String?> {
        // Non-premium users have their shelf selections cleared in memory and in preferences, and
        // no activation requests are made.
        if (!AppRepository.isPremium()) {
            val results = emptyMap<String, String?>()

            selectedPickableCourses.value = results
            appPreferences.setHeaders(results)
            return results
        }

        // 週間クーポンリストを取得
        val weekly = weeklyRepository.updateWeekly(
            reloadLawson = false,
        ) ?: return emptyMap()

        // If updateWeekly returns null, the method returns an empty map and the stored selections
        // stay as they were.
        val currentTime = currentTimeMillis()
        val results = mutableMapOf<String, String?>()

        // 順次処理を進める
        for ((shelfId, courses) in weekly.courses) {
            // 期間内のコースを抽出して並べ替える
            val sortedCourses = courses.filter {
                // Courses are ordered by numeric id. Non-numeric ids become null keys, which sort
                // first, and the loop below skips them.
                it.isWithinPeriod(currentTime) && it.isWithinCouponPeriod(currentTime)
            }.sortedBy { it.courseId.toLongOrNull() }

            // 選択中のコースID
            var activatedCourseId: String? = null

            // 順次処理を進める
            for (course in sortedCourses) {
                // コースID
                val courseId = course.courseId.toLongOrNull() ?: continue

                // すでにコースIDが存在する場合は 処理を抜ける
                if (activatedCourseId != null) continue

                // クーポンステータスを取得
                val coupon = couponRepository.activateCoupon(
                    couponId = courseId,
                ).let {
                    (it as? ApiResult.Success)?.data
                } ?: continue

                // コードが発行済みの場合は このコースを選択中として扱う
                if (coupon.code != null) {
                    // The first course in order whose activation returns a code wins, and later
                    // courses are not requested. Example: for ids 30, 10 and 20, if 10 has no code
                    // and 20 does, "20" is chosen. The id is normalized through Long, so "010"
                    // would be stored as "10".
                    activatedCourseId = courseId.toString()
                }
            }

            // セット(未選択の場合はnull)
            results[shelfId] = activatedCourseId
        }

        // 算出したIDをクラス変数に保管
        selectedPickableCourses.value = results

        // 算出したIDをAppにも保管
        appPreferences.setHeaders(headers = results)

        // 算出したIDを返す
        return results
    }

    /**
     * 選択済みWeeklyContentIdsを設定します。
     * @param selectedWeeklyContents 設定するWeeklyContentのIDリスト
     */
    fun setSelectedWeeklyContentIds(selectedWeeklyContents: Set<Long>) {
        // Replaces the whole set rather than merging, then persists the same set.
        selectedWeeklyContentIds.value = selectedWeeklyContents
        appPreferences.setFavoriteIds(selectedWeeklyContents)
    }

    /**
     * au PAYクーポンリストを初期化します。
     */
    fun initializePayContents() {
        // Cancelling first means at most one au PAY refresh launched from here runs at a time.
        payContentsJob?.cancel()
        payContentsJob = scope.launch {
            var retryCount = 3
            // A failed fetch is retried after 300 ms up to 3 times, for 4 attempts at most. Once
            // retryCount reaches 0 the loop ends, even if the last attempt failed.
            while (!fetchPayContents() && retryCount > 0) {
                delay(300L)
                retryCount--
            }
        }
    }

    /**
     * 週間クーポンリストを初期化します。
     */
    fun initializeWeeklyContents(sendLog: (String) -> Unit) {
        // A newer request cancels the older job, so only the latest sendLog callback is used.
        weeklyContentsJob?.cancel()
        weeklyContentsJob = scope.launch {
            fetchWeeklyContents(sendLog)
        }
    }

    /**
     * 作業用ログインデータから新規会員かどうかを判定します。
     * @return 新規会員であればtrue、そうでなければfalse
     */
    suspend fun isNewMember(): Boolean {
        // Only Premium login data with a parsable admission date can count as a new member.
        // Anything else returns false.
        val admissionLocalDate = (AppRepository.workLoginData as? LoginStatus.Premium)
            ?.let {
                // 作業用ログインデータの加入日をLocalDateに変換
                SmartPassApiResource.parse(it.admissionDate)?.toInstant()?.atZone(tokyoZone)?.toLocalDate()
            } ?: return false

        // Both dates are taken as calendar days in the Tokyo zone, so the day count does not
        // depend on the device time zone.
        val currentLocalDate = Instant.ofEpochMilli(currentTimeMillis()).atZone(tokyoZone).toLocalDate()
        // A missing weekly response, or a newMemberTerm of 0 or less, means no new-member period
        // and returns false.
        val newMemberTerm = weeklyRepository.updateWeekly(reloadLawson = false)?.takeIf {
            // 新規会員期間の設定があるか
            it.newMemberTerm > 0
        }?.newMemberTerm ?: return false

        // 加入日からの経過日数が新規会員期間内かどうかを判定
        return ChronoUnit.DAYS.between(admissionLocalDate, currentLocalDate) < newMemberTerm
    }

    /**
     * クーポンIDを選択済みリストから削除します。
     * @param id クーポンID
     */
    fun removeSelectedId(id: Long) {
        // Removes the id atomically. Removing an id that is not present is harmless, and the
        // resulting set is still persisted.
        selectedWeeklyContentIds.update { it - id }
        appPreferences.setFavoriteIds(selectedWeeklyContentIds.value)
    }

    /**
     * 複数件選択機能が有効な場合の選択数を数えます。
     * @return 選択可能なクーポン数
     */
    suspend fun countSelectedIfMultipleEnabled(): Int =
        if (featureManager.isEnabled(FeatureFlag.MultipleCouponSelection) &&
            AppRepository.isPremium()
        ) {
            // Counts the selected weekly ids in barcode mode, so only coupons with an already
            // issued code are counted. Returns 0 when the feature flag is off or the user is not
            // premium.
            countSelectable(selectedWeeklyContentIdsState.value.toList(), true)
        } else 0

    /**
     * 棚ごとの選択中コースを設定します。
     * @param courses 棚IDごとの選択中コースID
     */
    fun setSelectedPickableCourses(courses: Map<String, String?>) {
        // Updates only the in-memory flow. Unlike updateSelectedPickableIds, it does not write the
        // map to preferences.
        selectedPickableCourses.value = courses
    }

    /**
     * 加入日が対象期間内かどうかを判定
     */
    fun isValidForLoginPeriod(detail: CouponDetail): Boolean {
        // If either admission-term bound is missing or unparsable, the coupon has no admission
        // restriction and passes.
        val start = SmartPassApiResource.parse(detail.admissionTermStarted) ?: return true
        val end = SmartPassApiResource.parse(detail.admissionTermEnded) ?: return true
        // When a term is set, users without Premium login data, or with an unparsable admission
        // date, are rejected.
        val admissionDate = (AppRepository.workLoginData as? LoginStatus.Premium)
            ?.let { SmartPassApiResource.parse(it.admissionDate) }
            ?: return false
        // The range is inclusive: an admission date exactly at the start or the end passes.
        return admissionDate in start..end
    }

    /**
     * バーコード形式の初回クーポンかどうかを判定
     */
    fun isBarcodeFirstCoupon(detail: CouponDetail): Boolean =
        detail.couponType == CouponType.First &&
            detail.codeType == CodeType.Barcode

    /**
     * 会員種別の有効性を判定
     */
    fun isAvailableForPremiumType(detail: CouponDetail): Boolean {
        // Premium coupons need a premium user. Smartpass coupons accept premium or smartpass
        // users. NonMember coupons are open to everyone.
        return when (detail.premiumType) {
            PremiumType.Premium -> AppRepository.isPremium()
            PremiumType.Smartpass -> AppRepository.isPremium() || AppRepository.isSmartpass()
            PremiumType.NonMember -> true
        }
    }

    /**
     * WeeklyLawsonEntity.ItemをWeeklyContentへの変換
     */
    private fun List<WeeklyLawsonEntity.Item>.toWeeklyContents(
        currentTime: Long,
        type: WeeklyContent.Type,
    ): ArrayList<WeeklyContent> = ArrayList<WeeklyContent>().apply {
        // An item is skipped when its couponId is missing or non-numeric, or when its display name
        // or image is missing.
        this@toWeeklyContents.forEach { item ->
            val couponId = item.couponId?.toLongOrNull() ?: return@forEach
            val name = item.couponDisplayName ?: return@forEach
            val image = item.couponDisplayImg ?: return@forEach
            // An unparsable end date becomes 0, so the item is dropped by the check below, since
            // the current time is far greater than 0.
            val publicEnd = SmartPassApiResource.parse(item.publicEnd)?.time ?: 0L

            // Keeps items whose end is at or after the current time and whose isDelivery flag is
            // false.
            if (currentTime <= publicEnd && item.isDelivery.not()) {
                // The inverse of toLawsonDiscountType, mapping each Lawson discount variant to the
                // matching WeeklyContent variant.
                val discountType = when (val discount = item.couponDiscountType) {
                    is WeeklyLawsonEntity.Item.CouponDiscountType.Free -> WeeklyContent.CouponDiscountType.Free
                    is WeeklyLawsonEntity.Item.CouponDiscountType.Half -> WeeklyContent.CouponDiscountType.Half
                    is WeeklyLawsonEntity.Item.CouponDiscountType.Discount ->
                        WeeklyContent.CouponDiscountType.Discount(discount.amount)
                    is WeeklyLawsonEntity.Item.CouponDiscountType.Lottery ->
                        WeeklyContent.CouponDiscountType.Lottery
                    is WeeklyLawsonEntity.Item.CouponDiscountType.Other -> WeeklyContent.CouponDiscountType.Other
                }
                add(
                    WeeklyContent(
                        couponId = couponId,
                        couponDisplayName = name,
                        couponDisplayImg = image,
                        couponDiscountType = discountType,
                        type = type,
                    ),
                )
            }
        }
    }

    /**
     * WeeklyLawsonEntity.Shelfから選択式クーポン群を抽出
     */
    private fun List<WeeklyLawsonEntity.Shelf>.collectWeeklyContents(
        currentTime: Long,
        weekly: WeeklyLawsonEntity,
    ): ArrayList<WeeklyContent> = ArrayList<WeeklyContent>().apply {
        // This walks every shelf passed in, not just the visible shelves computed in
        // fetchWeeklyContents. Shelves are filtered here only by their public end.
        this@collectWeeklyContents.forEach { shelf ->
            val publicEnd = SmartPassApiResource.parse(shelf.publicEnd)?.time ?: 0L
            if (currentTime <= publicEnd) {
                // Courses are looked up by shelf id, and a shelf with no course entry contributes
                // nothing.
                weekly.courses[shelf.shelfId].orEmpty()
                    .filter { course ->
                        val end = SmartPassApiResource.parse(course.publicEnd)?.time ?: 0L
                        currentTime <= end
                    }.forEach { course ->
                        val items = weekly.courseItems[course.courseId].orEmpty()
                        // Each course's items are tagged with the shelf and course ids, so
                        // selections can later be matched per shelf.
                        addAll(
                            items.toWeeklyContents(
                                currentTime,
                                type = WeeklyContent.Type.PickableCoupon(
                                    shelfId = shelf.shelfId,
                                    courseId = course.courseId,
                                ),
                            ),
                        )
                    }
            }
        }
    }

    /**
     * Shelfの選択候補から有効なcourseIdを選択
     */
    private fun List<WeeklyLawsonEntity.Shelf>.findFirstAvailableCourseId(
        headers: Map<String, String?>,
    ): String? {
        // Takes the first shelf, in list order, whose id has a non-null entry in headers.
        val selectedHeader = map { it.shelfId }
            .filter { headers[it] != null }
            .firstOrNull() ?: return null
        return headers[selectedHeader]
    }

    companion object {
        /**
         * Used by isNewMember so that day boundaries follow the Tokyo calendar.
         */
        private val tokyoZone = ZoneId.of("Asia/Tokyo")
    }
}
