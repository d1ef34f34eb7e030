package com.lanretix.smartpass.ui.pickablecoupon

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.common.LoginManager
import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.core.model.WeeklyLawson.CouponPeriod
import com.lanretix.smartpass.core.model.WeeklyLawson.CourseType
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity.BaseItem.Images
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity.Course.StockCheck
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity.Item.CouponDiscountType
import com.lanretix.smartpass.repository.CouponRepository
import com.lanretix.smartpass.repository.PickableCouponRepository
import com.lanretix.smartpass.repository.TimeRepository
import com.lanretix.smartpass.repository.WeeklyRepository
import com.lanretix.smartpass.weekly.WeeklyLawsonManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChangedBy
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@HiltViewModel
class PickableCouponDetailViewModel @Inject constructor(
    private val application: Application,
    private val couponComponent: CouponComponent,
    private val couponRepository: CouponRepository,
    private val loginManager: LoginManager,
    private val pickableCouponRepository: PickableCouponRepository,
    savedStateHandle: SavedStateHandle,
    private val timeRepository: TimeRepository,
    private val weeklyLawsonManager: WeeklyLawsonManager,
    private val weeklyRepository: WeeklyRepository,
    private val analyticsManager: AnalyticsManager,
) : ViewModel() {

    private var selectedCourse: WeeklyLawson.WeeklyLawsonCourse? = null

    private var lastCourseId: String? = null

    private var usedCouponJob: Job? = null

    private val selectedCourseIdFlow = MutableStateFlow<String?>(null)

    val selectedCourseIdState = selectedCourseIdFlow.asStateFlow()

    private val firebaseAnalyticsEvent =
        AnalyticsComponent.getInstance(application).getFirebaseEvent()
    private val firebaseAnalyticsUserProperty =
        AnalyticsComponent.getInstance(application).getFirebaseUserProperty()
    private val reproUserProperty =
        AnalyticsComponent.getInstance(application).getReproUserProperty()

    /**
     * Absent key gives null and the screen never loads. Malformed JSON makes decodeFromString
     * throw while the ViewModel is being built.
     */
    private val pickableInfo: PickableInfo? = savedStateHandle
        .get<String>("EXTRA_PICKABLE_INFO")
        ?.let { Json.decodeFromString<PickableInfo>(string = it) }

    private val uiStateFlowMutable = MutableStateFlow(UiState())
    val uiStateFlow = uiStateFlowMutable.asStateFlow()

    /**
     * Events accumulate in a list until consumed. Appending inside update keeps concurrent
     * additions from being lost.
     */
    private val uiEventsFlowMutable = MutableStateFlow(listOf<UiEvent>())
    val uiEventsFlow = uiEventsFlowMutable.asStateFlow()

    init {
        viewModelScope.launch {
            val pickableInfo = pickableInfo ?: return@launch
            uiStateFlowMutable.update {
                it.copy(
                    isSelectedCourse = pickableInfo.isSelectedCourse,
                )
            }
            // Fetched once, before observing. The result is only handed to the analytics event and
            // may be stale for later emissions.
            val weeklyLawsonEntity = weeklyRepository.updateWeekly(force = false)
            weeklyLawsonManager.observeWeeklyLawson().collect { weeklyLawson ->
                if (weeklyLawson == null) {
                    // A null emission keeps the previously built state unchanged.
                    return@collect
                }
                // Must be set before the state update below, because getCourseImageUrl reads
                // selectedCourse to pick the image variant.
                selectedCourse = weeklyLawson.courses[pickableInfo.courseId]?.firstOrNull {
                    it.courseId == pickableInfo.courseId
                }
                uiStateFlowMutable.update { currentCouponListUiState ->
                    currentCouponListUiState.copy(
                        courseImageUrl = weeklyLawson
                            .courses[pickableInfo.courseId]
                            ?.find { it.courseId == pickableInfo.courseId }
                            ?.let { currentCourse ->
                                val images = getCourseImageUrl(currentCourse.images)
                                // This runs on every non-null emission that finds the course, so
                                // the event can be sent more than once per screen.
                                firebaseAnalyticsEvent.moveCouponDetail(currentCourse, loginManager, weeklyLawsonEntity, images)
                                images
                            },
                        confirmDialogImageUrl = weeklyLawson
                            .courses[pickableInfo.courseId]
                            ?.find { it.courseId == pickableInfo.courseId }
                            ?.let { currentCourse ->
                                getCourseImageUrl(currentCourse.confirmDialogImages)
                            },
                        description = weeklyLawson
                            .descriptions[pickableInfo.courseId]
                            ?.let {
                                UiState.Description(
                                    imageUrl = it.imageUrl,
                                    title = it.title,
                                    text = it.text,
                                )
                            },
                        couponPeriodGroups = weeklyLawson
                            .coupons[pickableInfo.courseId]
                            .orEmpty()
                            .groupBy { it.fromTo to it.couponPeriod }
                            .map { (key, coupons) ->
                                val (fromTo, couponPeriod) = key
                                UiState.CouponPeriodGroup(
                                    fromTo = fromTo,
                                    couponPeriod = couponPeriod,
                                    coupons = coupons.map { coupon ->
                                        UiState.Coupon(
                                            couponId = coupon.couponId,
                                            imageUrl = coupon.imageUrl,
                                            title = coupon.title,
                                            couponDiscountType = coupon.couponDiscountType,
                                            linkUrl = coupon.actionUrl,
                                        )
                                    },
                                )
                            }
                            .let { couponPeriodGroups ->
                                UiState.CouponPeriodGroups.Loaded(groups = couponPeriodGroups)
                            },
                    )
                }
            }
        }
        if (pickableInfo?.isSelectedCourse == true) {
            viewModelScope.launch {
                // Keyed on couponPeriodGroups only, so the usedCoupon update made by
                // loadUsedCoupons does not retrigger it and loop. Image or description changes
                // alone do not retrigger it either.
                uiStateFlow
                    .distinctUntilChangedBy { it.couponPeriodGroups }
                    .collect { state ->
                        when (state.couponPeriodGroups) {
                            is UiState.CouponPeriodGroups.Loading -> {
                                // 何もしない
                            }

                            is UiState.CouponPeriodGroups.Loaded -> {
                                loadUsedCoupons()
                            }
                        }
                    }
            }
        }
    }

    /**
     * 選択サービスを判定し選択サービスの場合はダイアログからのトップ誘導を実施する
     */
    suspend fun moveHomeIfSelectedCourse(
        // コースID
        courseId: String,
        /**
         * true: 選択済みメッセージ表示
         * false: 特別メッセージ表示なし
         */
        forceShowAlreadySelectedMessage: Boolean,
    ): Boolean {
        // No selected id for this course means no event is queued and no user property is set.
        val couponId = couponComponent.updateSelectedPickableIds()[courseId]
            ?: return false
        uiEventsFlowMutable.update { currentList ->
            if (forceShowAlreadySelectedMessage) {
                // Takes the current snapshot without waiting, so course is null when data is not
                // loaded yet.
                val course = weeklyLawsonManager.observeWeeklyLawson().value
                    ?.courses
                    ?.get(courseId)
                    ?.firstOrNull {
                        it.courseId == couponId
                    }
                currentList + UiEvent.MoveHomeOnAlreadySelected(
                    course = course,
                    selectedCourseId = couponId,
                )
            } else {
                currentList + UiEvent.MoveHomeOnComplete
            }
        }

        // 選択中のクーポンIDをユーザープロパティに設定する
        firebaseAnalyticsUserProperty.setSelectCourseCouponId(loginManager, couponId)
        // couponId must parse as an Int here, or toInt throws.
        reproUserProperty.setSelectedCourseCouponId(loginManager, couponId.toInt())

        return true
    }

    /**
     * Chooses which image variant to show. Missing course, non-numeric id, Expired, no stock
     * check, a failed request or no stock entry all fall back to activeImage.
     */
    private suspend fun getCourseImageUrl(images: Images): ImageUrl? {
        val course = selectedCourse ?: return images.activeImage
        // The course id doubles as the coupon id for the stock lookup, e.g. "1234" queries coupon
        // 1234L.
        val couponId = course.courseId.toLongOrNull() ?: return images.activeImage
        return when (course.courseType) {
            CourseType.ComingSoon -> {
                images.comingSoonImage
            }

            CourseType.Expired -> {
                images.activeImage
            }

            CourseType.Active -> {
                when (val stockCheck = course.stockCheck) {
                    is StockCheck.NotRequired -> {
                        images.activeImage
                    }

                    is StockCheck.Required -> {
                        // force = false lets the repository answer from data it already holds.
                        couponRepository.updateCoupons(
                            couponIds = listOf(couponId),
                            force = false,
                        ).let {
                            when (it) {
                                is ApiResult.Error -> null
                                is ApiResult.Success -> it.data[couponId]
                            }
                        }?.let {
                            when (stockCheck.checkStock(stock = it)) {
                                StockCheck.Result.InStock -> {
                                    images.activeImage
                                }

                                StockCheck.Result.LimitedStock -> {
                                    images.endingSoonImage
                                }

                                StockCheck.Result.OutOfStock -> {
                                    images.endImage
                                }
                            }
                        } ?: images.activeImage
                    }
                }
            }
        }
    }

    private fun loadUsedCoupons() {
        // Cancelling the previous run ensures an older, slower lookup cannot overwrite the used
        // set of a newer coupon list.
        usedCouponJob?.cancel()
        usedCouponJob = null
        usedCouponJob = viewModelScope.launch {
            // Reads the state at launch time. A still-Loading state means there is nothing to
            // check yet.
            val usedCouponIds = uiStateFlow.value.couponPeriodGroups.let {
                when (it) {
                    is UiState.CouponPeriodGroups.Loading -> {
                        return@launch
                    }

                    is UiState.CouponPeriodGroups.Loaded -> {
                        // Only coupons in the Active period are checked. Null or non-numeric ids
                        // are skipped below.
                        it.groups.filter {
                            it.couponPeriod == CouponPeriod.Active
                        }.flatMap {
                            it.coupons.mapNotNull {
                                it.couponId
                            }
                        }
                    }
                }
            }
            val usedCoupons = usedCouponIds.mapNotNull { id ->
                val couponId = id.toLongOrNull() ?: return@mapNotNull null
                // One status request per coupon, made in sequence. A failed request counts as "not
                // used" rather than aborting the whole set.
                couponRepository.getCouponStatus(couponId = couponId).let {
                    when (it) {
                        is ApiResult.Error -> {
                            null
                        }

                        is ApiResult.Success -> {
                            if (it.data.lwBarcodeUsed) {
                                id
                            } else {
                                null
                            }
                        }
                    }
                }
            }.toSet()
            // Replaces the whole set, so an id no longer reported as used drops out.
            uiStateFlowMutable.update { currentCouponListUiState ->
                currentCouponListUiState.copy(
                    usedCoupon = UiState.UsedCoupon.Loaded(
                        ids = usedCoupons,
                    ),
                )
            }
        }
    }

    /**
     * Courses "12" and "34" give "コース詳細_12" and "コース詳細_34".
     */
    fun buildCourseDetailKey(info: PickableInfo): String = "コース詳細_${info.courseId}"

    @Serializable
    data class PickableInfo(
        val shelfId: String,
        val courseId: String,
        val isSelectedCourse: Boolean,
    )

    /**
     * isSelectedCourse stays null until pickableInfo is read. Both load states start as Loading.
     */
    data class UiState(
        val isSelectedCourse: Boolean? = null,
        val courseImageUrl: ImageUrl? = null,
        val confirmDialogImageUrl: ImageUrl? = null,
        val description: Description? = null,
        val couponPeriodGroups: CouponPeriodGroups = CouponPeriodGroups.Loading,
        val usedCoupon: UsedCoupon = UsedCoupon.Loading,
        val dialogType: PickableCouponDialogType? = null,
    ) {
        data class Description(
            val title: String?,
            val imageUrl: ImageUrl?,
            val text: String?,
        )

        sealed interface CouponPeriodGroups {

            data object Loading : CouponPeriodGroups

            data class Loaded(val groups: List<CouponPeriodGroup>) : CouponPeriodGroups
        }

        sealed interface UsedCoupon {

            data object Loading : UsedCoupon

            /**
             * Holds the ids of coupons whose barcode has been used, as strings matching
             * Coupon.couponId.
             */
            data class Loaded(val ids: Set<String>) : UsedCoupon
        }

        data class CouponPeriodGroup(
            val fromTo: String,
            val couponPeriod: CouponPeriod?,
            val coupons: List<Coupon>,
        )

        data class Coupon(
            val couponId: String?,
            val title: String?,
            val imageUrl: String?,
            val couponDiscountType: CouponDiscountType,
            val linkUrl: String?,
        )
    }

    sealed class UiEvent {

        data class ShowCouponDetail(val url: String) : UiEvent()

        data object MoveCouponSelect : UiEvent()

        /**
         * トップへ戻る（選択済みコースのメッセージ＋選択済みならコースの詳細情報を渡す）
         *
         * @property selectedCourseId 選択済みコースまたは選択しようとしたコースのクーポンID
         * @property course 選択済みコースまたは選択しようとしたコース
         */
        data class MoveHomeOnAlreadySelected(
            val selectedCourseId: String,
            val course: WeeklyLawson.WeeklyLawsonCourse?,
        ) : UiEvent()

        /**
         * トップへ戻る（選択完了メッセージから）
         */
        data object MoveHomeOnComplete : UiEvent()
    }

    companion object
}
