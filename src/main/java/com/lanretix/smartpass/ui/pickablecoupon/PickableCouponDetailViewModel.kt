/*
 * Backs the pickable coupon course detail screen: it decodes the course passed in the saved state,
 * watches the WeeklyLawson data to build coupon groups and choose a header image, and checks which
 * active coupons have already been used. The screen reads state from uiStateFlow. One-shot
 * navigation requests arrive through uiEventsFlow as a list, and the screen removes each one with
 * consumeEvent. The init block starts the weekly observation. For an already-selected course it
 * also starts a second collector that reloads used-coupon status whenever the coupon groups
 * change. moveHomeIfSelectedCourse decides whether to send the user home and records the chosen
 * coupon ID as a user property.
 */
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

/**
 * Hilt supplies the constructor arguments; savedStateHandle is read only once, to decode
 * pickableInfo, so it is not kept as a property.
 */
@HiltViewModel
class PickableCouponDetailViewModel @Inject constructor(
    private val application: Application,
    private val couponComponent: CouponComponent,
    internal val couponRepository: CouponRepository,
    private val loginManager: LoginManager,
    internal val pickableCouponRepository: PickableCouponRepository,
    savedStateHandle: SavedStateHandle,
    internal val timeRepository: TimeRepository,
    private val weeklyLawsonManager: WeeklyLawsonManager,
    internal val weeklyRepository: WeeklyRepository,
    internal val analyticsManager: AnalyticsManager,
) : ViewModel() {

    internal var selectedCourse: WeeklyLawson.WeeklyLawsonCourse? = null

    internal var lastCourseId: String? = null

    /**
     * Holds the running loadUsedCoupons coroutine; each new call cancels it before launching
     * another.
     */
    private var usedCouponJob: Job? = null

    internal val selectedCourseIdFlow = MutableStateFlow<String?>(null)

    /**
     * Read-only view of selectedCourseIdFlow for the screen; it starts as null.
     */
    val selectedCourseIdState = selectedCourseIdFlow.asStateFlow()

    internal val firebaseAnalyticsEvent =
        AnalyticsComponent.getInstance(application).firebaseEvent
    private val firebaseAnalyticsUserProperty =
        AnalyticsComponent.getInstance(application).firebaseUserProperty
    private val reproUserProperty =
        AnalyticsComponent.getInstance(application).reproUserProperty

    /**
     * Decoded with the default Json configuration from the string stored under
     * EXTRA_PICKABLE_INFO, and null when the key is absent. decodeFromString throws during
     * construction if the string does not match PickableInfo. It must stay declared above init,
     * which reads it.
     */
    internal val pickableInfo: PickableInfo? = savedStateHandle
        .get<String>("EXTRA_PICKABLE_INFO")
        ?.let { Json.decodeFromString<PickableInfo>(string = it) }

    internal val uiStateFlowMutable = MutableStateFlow(UiState())
    val uiStateFlow = uiStateFlowMutable.asStateFlow()

    /**
     * Pending events are kept as a list, so events raised before the screen collects are still
     * there later; each stays until consumeEvent removes it.
     */
    internal val uiEventsFlowMutable = MutableStateFlow(listOf<UiEvent>())
    val uiEventsFlow = uiEventsFlowMutable.asStateFlow()

    /**
     * Property initializers run in declaration order before this block, so pickableInfo and both
     * state flows are already set here. Both coroutines live in viewModelScope and end with it.
     */
    init {
        viewModelScope.launch {
            // Without the navigation argument nothing is loaded and isSelected stays null.
            val pickableInfo = pickableInfo ?: return@launch
            uiStateFlowMutable.update {
                it.copy(
                    isSelected = pickableInfo.isSelectedCourse,
                )
            }
            // Fetched once, before observing. The coupon groups are built from this entity on
            // every emission, which only picks the selected course.
            val weeklyLawsonEntity = weeklyRepository.updateWeekly(reloadLawson = false)
            val collector = CouponPeriodCollector(this@PickableCouponDetailViewModel, pickableInfo, weeklyLawsonEntity)
            weeklyLawsonManager.observeWeeklyLawson().collect { weeklyLawson ->
                // Sets selectedCourse before the images below, because getCourseImageUrl reads it
                // to pick the image variant.
                collector.emit(weeklyLawson)
                // Emissions while no course is selected leave the header and dialog images as they
                // were.
                val images = selectedCourse?.images ?: return@collect
                val headerImageUrl = getCourseImageUrl(images)
                uiStateFlowMutable.update {
                    // The confirm dialog always shows the active image, while the header follows
                    // the period and stock rules in getCourseImageUrl.
                    it.copy(headerImageUrl = headerImageUrl, confirmDialogImageUrl = images.activeImage)
                }
            }
        }
        // Used-coupon status is tracked only for the course the user has already selected.
        if (pickableInfo?.isSelectedCourse == true) {
            viewModelScope.launch {
                // distinctUntilChangedBy keeps this collector from reacting to its own result:
                // loadUsedCoupons changes only usedCoupon, so couponPeriodGroups stays equal and
                // no further load starts.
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
        // The map from updateSelectedPickableIds is indexed by course ID and gives the coupon ID
        // chosen for it. No entry means nothing is chosen, so the method returns false without
        // raising an event or setting user properties.
        val couponId = couponComponent.updateSelectedPickableIds()[courseId]
            ?: return false
        uiEventsFlowMutable.update { currentList ->
            if (forceShowAlreadySelectedMessage) {
                // The course is found in the current weekly value by matching its courseId against
                // the chosen coupon ID. It is null when the weekly data is absent or does not list
                // it, and the event is still sent with a null course.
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
        // Repro takes the ID as an Int, so couponId must be a decimal number in Int range here;
        // toInt throws otherwise.
        reproUserProperty.setSelectedCourseCouponId(loginManager, couponId.toInt())

        return true
    }

    /**
     * Picks the header image for selectedCourse. With no selected course, or a courseId that is
     * not a Long, it returns the active image without any lookup. ComingSoon and Expired map
     * directly to an image; Active consults stock only when the course requires a check.
     */
    internal suspend fun getCourseImageUrl(images: Images): ImageUrl? {
        val course = selectedCourse ?: return images.activeImage
        val couponId = course.courseId.toLongOrNull() ?: return images.activeImage
        return when (course.couponPeriod) {
            CouponPeriod.ComingSoon -> {
                images.comingSoonImage
            }

            CouponPeriod.Expired -> {
                images.activeImage
            }

            CouponPeriod.Active -> {
                when (val stockCheck = course.stockCheck) {
                    is StockCheck.NotRequired -> {
                        images.activeImage
                    }

                    is StockCheck.Required -> {
                        // Example: an Active course with courseId "123" that requires a stock
                        // check fetches coupon 123 without a forced refresh. A failed fetch, or a
                        // result with no entry for 123, falls back to the active image.
                        couponRepository.updateCoupons(
                            couponIds = listOf(couponId),
                            forceRefresh = false,
                        ).let {
                            when (it) {
                                is ApiResult.Error -> null
                                is ApiResult.Success -> it.data[couponId]
                            }
                        }?.let {
                            // checkStock runs within StockCheck.NotRequired's scope; InStock,
                            // LimitedStock and OutOfStock map to the active, ending-soon and end
                            // images.
                            when (with(StockCheck.NotRequired) { stockCheck.checkStock(it) }) {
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

    /**
     * Re-reads the current coupon groups and writes the set of used coupon IDs into usedCoupon. If
     * the groups are still Loading, the coroutine ends without writing, so usedCoupon keeps its
     * previous value.
     */
    internal fun loadUsedCoupons() {
        // Cancelling first leaves at most one run launched by this method active at a time.
        usedCouponJob?.cancel()
        usedCouponJob = null
        usedCouponJob = viewModelScope.launch {
            val usedCouponIds = uiStateFlow.value.couponPeriodGroups.let {
                when (it) {
                    is UiState.CouponPeriodGroups.Loading -> {
                        return@launch
                    }

                    is UiState.CouponPeriodGroups.Loaded -> {
                        // Only Active groups are checked, and coupons with a null id are dropped.
                        it.groups.filter {
                            it.couponPeriod == CouponPeriod.Active
                        }.flatMap {
                            it.coupons.mapNotNull {
                                it.id
                            }
                        }
                    }
                }
            }
            // Statuses are fetched one at a time in list order. IDs that are not Longs and failed
            // lookups count as unused. Example: Active IDs "10" and "x", with coupon 10 reporting
            // lwBarcodeUsed, give the set {"10"}.
            val usedCoupons = usedCouponIds.mapNotNull { id ->
                val couponId = id.toLongOrNull() ?: return@mapNotNull null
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
            // The set is written even when empty, which moves usedCoupon from Loading to Loaded.
            uiStateFlowMutable.update { currentCouponListUiState ->
                currentCouponListUiState.copy(
                    usedCoupon = UiState.UsedCoupon.Loaded(
                        couponIds = usedCoupons,
                    ),
                )
            }
        }
    }

    /**
     * Loads the course description and images from the coupon course settings and sends the
     * screen view.
     */
    fun load() {
        // Each call launches a new coroutine; earlier ones are not cancelled.
        viewModelScope.launch {
            loadPickableCouponDetail()
        }
    }

    /** The screen has handled the event. */
    fun consumeEvent(event: UiEvent) {
        // List minus removes only the first element equal to event; an event not in the list
        // leaves it unchanged.
        uiEventsFlowMutable.update { it - event }
    }

    /**
     * JSON form of the navigation argument read into pickableInfo; isSelectedCourse decides
     * whether used coupons are tracked.
     */
    @Serializable
    data class PickableInfo(
        val shelfId: String,
        val courseId: String,
        val isSelectedCourse: Boolean,
    )

    /**
     * isSelected stays null until pickableInfo is read. Both load states start as Loading.
     */
    data class UiState(
        val isSelected: Boolean? = null,
        val headerImageUrl: ImageUrl? = null,
        val confirmDialogImageUrl: ImageUrl? = null,
        val description: Description? = null,
        val couponPeriodGroups: CouponPeriodGroups = CouponPeriodGroups.Loading,
        val usedCoupon: UsedCoupon = UsedCoupon.Loading,
        val dialogType: PickableCouponDialogType? = null,
    ) {
        data class Description(
            val imageUrl: ImageUrl?,
            val title: String?,
            val text: String?,
        )

        /**
         * A change to a new Loaded value starts loadUsedCoupons when the course is the selected
         * one.
         */
        sealed interface CouponPeriodGroups {

            data object Loading : CouponPeriodGroups

            data class Loaded(val groups: List<CouponPeriodGroup>) : CouponPeriodGroups
        }

        sealed interface UsedCoupon {

            data object Loading : UsedCoupon

            /**
             * IDs of coupons in Active groups whose status reports lwBarcodeUsed.
             */
            data class Loaded(val couponIds: Set<String>) : UsedCoupon
        }

        /**
         * Groups whose couponPeriod is anything other than Active, including null, are skipped
         * when checking used coupons.
         */
        data class CouponPeriodGroup(
            val periodText: String,
            val couponPeriod: CouponPeriod?,
            val coupons: List<Coupon>,
        )

        /**
         * id is the coupon ID as a string; only IDs that parse as Long are checked for use.
         */
        data class Coupon(
            val id: String?,
            val name: String?,
            val imageUrl: String?,
            val discountType: CouponDiscountType,
            val url: String?,
        )
    }

    /**
     * consumeEvent removes events by equality, so two equal ShowCouponDetail events are removed
     * one per call.
     */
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

    companion object {
        /**
         * Example: courseId "123" gives the key "コース詳細_123".
         */
        fun buildCourseDetailKey(info: PickableInfo): String = "コース詳細_${info.courseId}"
    }
}
