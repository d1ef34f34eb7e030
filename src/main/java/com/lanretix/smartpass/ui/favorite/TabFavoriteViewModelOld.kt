/*
 * Loads favorite coupons, turns them into CouponContents with a resolved link and a readable
 * deadline, and emits each list into favoriteCouponFlow. A collector started in init marks coupons
 * as used through the weekly Lawson list and the coupon status API, re-emits the marked list, and
 * posts up to 100 sorted items to sortedFavoriteCoupons. A delete edits the flow before the server
 * call and undoes the change on error. A recovery adds the item only after the server succeeds,
 * and each outcome goes to uiEvent until clearUiEvent resets it.
 */
package com.lanretix.smartpass.ui.favorite

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.DiffUtil
import com.lanretix.android.smartpass.R
import com.lanretix.pass.launcher.common.ReproManager
import com.lanretix.pass.launcher.main.app.AppRepository
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.ContentsId
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.repository.CouponRepository
import com.lanretix.smartpass.repository.FavoriteRepository
import com.lanretix.smartpass.repository.PackageRepository
import com.lanretix.smartpass.repository.TimeRepository
import com.lanretix.smartpass.repository.WeeklyRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.text.SimpleDateFormat
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class TabFavoriteViewModelOld @Inject constructor(
    private val application: Application,
    private val favoriteRepository: FavoriteRepository,
    private val couponRepository: CouponRepository,
    private val weeklyRepository: WeeklyRepository,
    private val timeRepository: TimeRepository,
    private val packageRepository: PackageRepository,
    private val reproManager: ReproManager,
) : ViewModel() {
    val analyticsComponent = AnalyticsComponent.getInstance(application)

    /**
     * Holds at most one pending event; null means none, and a newer post replaces an unhandled
     * one.
     */
    private val _uiEvent = MutableLiveData<UiEvent?>(null)
    val uiEvent: LiveData<UiEvent?> = _uiEvent

    /**
     * Stays null until the first init coroutine stores an entity, and getWeeklyLawsonItemIds
     * suspends until then.
     */
    private val _weeklyLawsonState = MutableStateFlow<WeeklyLawsonEntity?>(null)
    /**
     * Replay 1 with DROP_OLDEST keeps only the newest list and makes every tryEmit succeed without
     * suspending; latestValue reads that single slot, so it needs an earlier emission.
     */
    private val favoriteCouponFlow = MutableSharedFlow<List<CouponContents>>(replay = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val _sortedFavoriteCoupons = MutableLiveData<List<CouponContents>>()
    val sortedFavoriteCoupons: LiveData<List<CouponContents>> = _sortedFavoriteCoupons

    init {
        viewModelScope.launch {
            // A null result is replaced by an empty entity, so the wait in getWeeklyLawsonItemIds
            // still ends.
            _weeklyLawsonState.value = weeklyRepository.updateWeekly(false) ?: WeeklyLawsonEntity(
                false,
                null,
                null,
                0,
                emptyList(),
                emptyList(),
                emptyMap(),
                emptyMap()
            )
        }
        viewModelScope.launch {
            favoriteCouponFlow.collect { favoriteCoupon ->
                favoriteCoupon ?: return@collect
                val weeklyLawsonItemIds = getWeeklyLawsonItemIds()
                val favoriteList = favoriteCoupon.map { content ->
                    content.copy(
                        used = isLawsonCouponUsed(content.id, weeklyLawsonItemIds)
                    )
                }
                // Re-emits only while this list is still the newest one and marking changed a
                // flag. For example, [A used=false], where A's barcode is used, becomes [A
                // used=true]; that list returns here with the same flags, which ends the loop.
                if (favoriteCouponFlow.latestValue() == favoriteCoupon && favoriteCoupon != favoriteList) {
                    favoriteCouponFlow.tryEmit(favoriteList)
                }
                // Unused coupons come first because false sorts before true, then publicEnded in
                // text order, then higher ids; two unused coupons with equal publicEnded and ids 5
                // and 9 show 9 first.
                _sortedFavoriteCoupons.postValue(
                    favoriteList.sortedWith(
                        compareBy<CouponContents> {
                            it.used
                        }.thenBy {
                            it.publicEnded
                        }.thenByDescending { it.id.value }
                    ).take(100)
                )
            }
        }
    }

    // replayキャッシュの先頭の値を返す
    private fun <T> MutableSharedFlow<T>.latestValue(): T = replayCache[0]

    private suspend fun getWeeklyLawsonItemIds(): List<ContentsId> {
        // Suspends until the init coroutine has stored an entity.
        val weeklyLawson = _weeklyLawsonState.first { it != null }
            ?: throw IllegalStateException()
        val currentTimeMillis = timeRepository.currentTimeMillis()
        // Keeps only the items valid at the current time and turns their couponId into ContentsId;
        // a null or non-numeric id such as "abc" is dropped, while "123" becomes ContentsId(123).
        return weeklyLawson.collectItems(null)
            .filter { it.isWithinPeriod(currentTimeMillis) }
            .mapNotNull { it.couponId?.toLongOrNull()?.let { id ->
                ContentsId(
                    id
                )
            } }
    }

    private suspend fun isLawsonCouponUsed(
        couponId: ContentsId,
        weeklyLawsonItemIds: List<ContentsId>,
    ): Boolean {
        // Because of the && order, the status API is called only for weekly coupons of premium
        // users, and an API error counts as not used.
        return if (couponId in weeklyLawsonItemIds && AppRepository.isPremium()) {
            when (val result = couponRepository.getCouponStatus(couponId = couponId.value)) {
                is ApiResult.Error -> false
                is ApiResult.Success -> result.data.lwBarcodeUsed
            }
        } else {
            false
        }
    }

    fun getFavoriteCoupon() {
        viewModelScope.launch {
            // On error an empty list is emitted, so the screen shows no coupons; the analytics
            // property and the segment are updated only on success.
            val favoriteCoupon = when (val result = favoriteRepository.getFavorites()) {
                is ApiResult.Error -> emptyList()
                is ApiResult.Success -> {
                    analyticsComponent.firebaseUserProperty.setFavoriteCouponCount(result.data.size.toString())
                    reproManager.setSegment(result.data.size, "favorite_coupon_count")

                    result.data.map { coupon ->
                        val contentLink = if (coupon.outsideLink) {
                            val link = coupon.link
                            if (link != null && link.android?.startsWith("https://pass.bravovel.jp/app") == true && !packageRepository.isAuMarketAppAvailable()) {
                                link.ios
                            } else {
                                link?.android
                            }
                        } else {
                            "https://pass.bravovel.jp/coupon/${coupon.id.value}?sitemove=smps_mycoupon&fgStatus=true"
                        }

                        CouponContents(
                            id = coupon.id,
                            image = coupon.image,
                            outsideLink = coupon.outsideLink,
                            link = contentLink,
                            title = coupon.title,
                            brand = coupon.brand,
                            brandId = coupon.brandId,
                            publicEnded = coupon.publicEnded,
                            limitDate = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ", Locale.ENGLISH).parse(
                                coupon.publicEnded
                            )?.let {
                                // The Japanese pattern renders a year-9999 deadline as text
                                // starting with 9999, which is shown as the to-be-decided string
                                // instead.
                                val formattedDate = SimpleDateFormat("yyyy年M月d日H時m分", Locale.JAPAN).format(it)
                                // 一部の未定の終了日付(9999/xx...)を表示から消すなど
                                if (formattedDate.startsWith("9999")) {
                                    // 期限未定の場合
                                    application.getString(R.string.favorite_coupon_limit_to_be_decided)
                                } else {
                                    "${formattedDate}まで"
                                }
                            },
                            used = false // 利用状態はクーポンステータス取得後に更新する
                        )
                    }
                }
            }
            favoriteCouponFlow.tryEmit(favoriteCoupon)
        }
    }

    fun deleteFavoriteCoupon(deleteItem: CouponContents) {
        // Removal uses data-class equality over all fields, including used, so deleteItem must
        // equal the copy in the latest list.
        val currentList: MutableList<CouponContents> = favoriteCouponFlow.latestValue()?.toMutableList() ?: return
        // Update UI
        currentList.remove(deleteItem)
        favoriteCouponFlow.tryEmit(currentList)
        // Delete from server
        viewModelScope.launch {
            val event = when (favoriteRepository.removeFavorite(deleteItem.id.value)) {
                is ApiResult.Error -> {
                    // On failure the item is appended at the end; the display order is unaffected
                    // because the collector sorts the list again.
                    val list = favoriteCouponFlow.latestValue()?.toMutableList() ?: mutableListOf()
                    list.add(deleteItem)
                    favoriteCouponFlow.tryEmit(list)

                    UiEvent.DeleteFavoriteCoupon.Error
                }
                is ApiResult.Success -> UiEvent.DeleteFavoriteCoupon.Success(deleteItem)
            }
            _uiEvent.postValue(event)
        }
    }

    fun recoveryFavoriteCoupon(recoveryItem: CouponContents) {
        viewModelScope.launch {
            // The item is added only after the server accepts it; it is appended, and the
            // collector marks and sorts it again.
            val event = when (favoriteRepository.addFavorite(id = recoveryItem.id.value)) {
                is ApiResult.Error -> UiEvent.RecoveryFavoriteCoupon.Error
                is ApiResult.Success -> {
                    val list = favoriteCouponFlow.latestValue()?.toMutableList() ?: mutableListOf()
                    list.add(recoveryItem)
                    favoriteCouponFlow.tryEmit(list)

                    UiEvent.RecoveryFavoriteCoupon.Success
                }
            }
            _uiEvent.postValue(event)
        }
    }

    // 処理済みのイベントを消す
    fun clearUiEvent() {
        // Uses setValue, so it must run on the main thread, unlike the postValue calls that
        // deliver events.
        _uiEvent.value = null
    }

    // 表示中のリストと新しいリストの差分
    fun diffResult(oldList: List<CouponContents>, newList: List<CouponContents>): DiffUtil.DiffResult =
        DiffUtil.calculateDiff(CouponDiffCallback(oldList, newList))

    /**
     * Each operation has a Success and an Error; the delete Success carries the removed item,
     * which recoveryFavoriteCoupon accepts back.
     */
    interface UiEvent {
        interface RecoveryFavoriteCoupon : UiEvent {
            data object Success : RecoveryFavoriteCoupon
            data object Error : RecoveryFavoriteCoupon
        }

        interface DeleteFavoriteCoupon : UiEvent {

            data class Success(val content: CouponContents) :
                DeleteFavoriteCoupon

            data object Error : DeleteFavoriteCoupon
        }
    }

    /**
     * link may be null for outside coupons without an Android link; equality covers every field,
     * and the removal and the collector's change check rely on it.
     */
    data class CouponContents(
        val id: ContentsId,
        val image: String,
        val outsideLink: Boolean,
        val link: String?,
        val title: String,
        val brand: String,
        val brandId: Int,
        val publicEnded: String,
        val limitDate: String?,
        val used: Boolean,
    )
}
