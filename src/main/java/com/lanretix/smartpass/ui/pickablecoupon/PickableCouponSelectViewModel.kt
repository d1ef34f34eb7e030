/*
 * Backs a screen where the user picks one course coupon from a shelf, identified by the shelf id
 * decoded from the saved state. An init-time collector keeps the shelf's courses in the `courses`
 * field. `load()` fetches the screen's title and description, then checks stock in batches and
 * turns each course into a `UiState.Item` with an image and an enabled flag.
 * `issuePickableCoupon()` issues the course named in the current dialog and decides between an
 * out-of-stock dialog and a move home. Navigation is sent as `UiEvent`s held in `eventsFlow` until
 * the screen removes them with `consumedEvent`.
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
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.core.model.CouponCourse
import com.lanretix.smartpass.core.model.CouponStocks
import com.lanretix.smartpass.core.model.ImageUrl
import com.lanretix.smartpass.core.model.WeeklyLawson
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import com.lanretix.smartpass.core.model.filterCoursesByMemberType
import com.lanretix.smartpass.preferences.AppPreferences
import com.lanretix.smartpass.repository.CouponRepository
import com.lanretix.smartpass.repository.PickableCouponRepository
import com.lanretix.smartpass.repository.TimeRepository
import com.lanretix.smartpass.weekly.WeeklyLawsonManager
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

@HiltViewModel
class PickableCouponSelectViewModel @Inject constructor(
    private val application: Application,
    internal val appPreferences: AppPreferences,
    private val couponComponent: CouponComponent,
    private val couponRepository: CouponRepository,
    private val loginManager: LoginManager,
    private val timeRepository: TimeRepository,
    private val weeklyLawsonManager: WeeklyLawsonManager,
    private val pickableCouponRepository: PickableCouponRepository,
    private val analyticsManager: AnalyticsManager,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * Set by a successful `load()` to the selection's screenName, or to null when the response has
     * no selection; it stays null until then.
     */
    private val selectedCourseIdFlow = MutableStateFlow<String?>(null)
    val selectedCourseId = selectedCourseIdFlow.asStateFlow()

    internal val firebaseEvent = AnalyticsComponent.getInstance(application).firebaseEvent
    private val firebaseUserProperty = AnalyticsComponent.getInstance(application).firebaseUserProperty
    private val reproUserProperty = AnalyticsComponent.getInstance(application).reproUserProperty
    /**
     * Null when the saved state has no string under this key; when present, the string must decode
     * as `PickableInfo` JSON, since `decodeFromString` throws on malformed input.
     */
    internal val pickableInfo =
        savedStateHandle.get<String>("EXTRA_PICKABLE_INFO")?.let {
            Json.decodeFromString(PickableInfo.serializer(), it)
        }

    data class UiState(
        val title: Title? = null,
        val helpLinkUrl: String? = null,
        val description: Description? = null,
        val items: List<Item> = emptyList(),
        val isCheckedDoNotShowNextTime: Boolean = false,
        val isOpenTutorialDialog: Boolean = false,
        val dialog: Dialog? = null,
    ) {
        data class Title(
            val titleText: String? = null,
            val titleImage: ImageUrl? = null,
        )

        data class Description(
            val title: String?,
            val imageUrl: ImageUrl?,
            val text: String?,
        )

        data class Item(
            val course: WeeklyLawson.WeeklyLawsonCourse,
            val imageUrl: ImageUrl,
            val enable: Boolean,
        )

        data class Dialog(
            val dialogType: PickableCouponDialogType?,
            val courseId: String,
            val title: String?,
            val imageUrl: ImageUrl?,
        )

        /**
         * Changes only the type of an existing dialog; if `dialog` is null it stays null, so this
         * call has no visible effect until a dialog has been set.
         */
        fun withDialogType(dialogType: PickableCouponDialogType): UiState =
            copy(
                dialog = dialog?.run {
                    copy(dialogType = dialogType)
                }
            )
    }

    /**
     * Holds all screen state; init, `load()` and `issuePickableCoupon()` each write parts of it.
     */
    val uiStateFlow = MutableStateFlow(UiState())
    val uiState = uiStateFlow.asStateFlow()

    sealed class UiEvent {
        data class ShowWebView(val url: String) : UiEvent()
        data object MoveHomeOnComplete : UiEvent()
        data class MoveHomeOnAlreadySelected(
            val selectedCourseId: String,
            val course: WeeklyLawson.WeeklyLawsonCourse?,
        ) : UiEvent()
    }
    /**
     * Events are kept in a list, so several can wait until the screen handles them;
     * `consumedEvent` removes them by equality.
     */
    internal val eventsFlow = MutableStateFlow<List<UiEvent>>(listOf())
    val events = eventsFlow.asStateFlow()

    /**
     * Courses of the current shelf, replaced on every emission; empty when there is no
     * `pickableInfo` or the shelf has no entry.
     */
    private var courses: List<WeeklyLawson.WeeklyLawsonCourse> = emptyList()

    init {
        // This preference holds the tutorial's "do not show next time" check
        // (DoNotShowPickableTutorialDialogNextTime).
        val isDoNotShowNextTime = appPreferences.isDoNotShowPickableTutorialDialogNextTime()
        // The tutorial opens only when the caller asked for it and the stored check is off; for
        // example, needed=true with the preference false opens it, while the preference true keeps
        // it closed.
        uiStateFlow.update {
            it.copy(
                isCheckedDoNotShowNextTime = isDoNotShowNextTime,
                isOpenTutorialDialog = pickableInfo?.isTutorialDialogNeeded == true &&
                    !isDoNotShowNextTime,
            )
        }
        // The collector lives as long as the view model; `load()` reads `courses` when it runs, so
        // a load before the first emission sees an empty list.
        viewModelScope.launch {
            weeklyLawsonManager.observeWeeklyLawson().collect {
                courses = pickableInfo?.shelfId
                    ?.let { shelfId -> it?.courses?.get(shelfId) }
                    .orEmpty()
            }
        }
    }

    /**
     * Returns false, adding no event, when the refreshed map from `couponComponent` has no
     * selection for this shelf. Otherwise it queues a move-home event and records the id as user
     * properties; `toInt()` requires the id to be a decimal number within Int range.
     */
    private suspend fun moveHomeIfSelectedCourse(
        shelfId: String,
        selected: Boolean,
    ): Boolean {
        val selectedCourseId =
            couponComponent.updateSelectedPickableIds()[shelfId] ?: return false
        eventsFlow.update {
            it + if (selected) {
                // Looks the course up in the current weekly data; the event carries null if that
                // id is not on the shelf.
                val course = weeklyLawsonManager.observeWeeklyLawson().value
                    ?.courses?.get(shelfId)
                    ?.firstOrNull { course -> course.courseId == selectedCourseId }
                UiEvent.MoveHomeOnAlreadySelected(selectedCourseId, course)
            } else {
                UiEvent.MoveHomeOnComplete
            }
        }
        firebaseUserProperty.setSelectCourseCouponId(loginManager, selectedCourseId)
        reproUserProperty.setSelectedCourseCouponId(
            loginManager = loginManager,
            selectCourseCouponId = selectedCourseId.toInt(),
        )
        return true
    }

    /**
     * Sets the dialog to `Confirm(true)`, then checks for an existing selection before issuing. An
     * HTTP 410 shows `OutOfStock`, reloads the list and stops. After issuing, the selection is
     * checked again. If nothing navigated, the dialog returns to `Confirm(false)` once at least
     * 5000 ms have passed since the start.
     */
    fun issuePickableCoupon() {
        viewModelScope.launch {
            uiStateFlow.update {
                it.withDialogType(PickableCouponDialogType.Confirm(true))
            }
            val currentMillis = timeRepository.currentTimeMillis()

            val shelfId = pickableInfo?.shelfId
            // The course id comes from the open dialog; with no dialog or a non-numeric id, the
            // issue step is skipped and only the delay and reset run.
            val courseIdLong = uiStateFlow.value.dialog?.courseId?.toLongOrNull()

            if (shelfId != null && courseIdLong != null) {
                // An existing selection for the shelf sends `MoveHomeOnAlreadySelected` before any
                // issue request is made.
                if (moveHomeIfSelectedCourse(shelfId, true)) return@launch

                val isSuccess: Boolean = when (val result = couponRepository.issueCouponFirst(courseIdLong)) {
                    is ApiResult.Success -> true
                    is ApiResult.Error -> {
                        // 410: the coupon is out of stock, so show the dialog and reload the list
                        if ((result.exception as? SmartpassApiException.InvalidStatus)?.code == 410) {
                            uiStateFlow.update {
                                it.withDialogType(PickableCouponDialogType.OutOfStock)
                            }
                            load()
                            return@launch
                        }
                        false
                    }
                }

                // After a success, `selected=false` yields `MoveHomeOnComplete`; after a failure,
                // a selection already recorded for the shelf yields `MoveHomeOnAlreadySelected`.
                // With no selection, execution falls through to the delay.
                if (moveHomeIfSelectedCourse(shelfId, !isSuccess)) return@launch
            }
            // Pads the total time to 5000 ms: if 1200 ms have elapsed it waits 3800; past 5000 it
            // waits 0.
            delay((5000 - (timeRepository.currentTimeMillis() - currentMillis)).coerceAtLeast(0))
            uiStateFlow.update {
                it.withDialogType(PickableCouponDialogType.Confirm(false))
            }
        }
    }

    /**
     * On a fetch error the previous title and description stay; the course items are rebuilt in
     * either case.
     */
    fun load() {
        viewModelScope.launch {
            when (val result = pickableCouponRepository.fetchPickableCoupons()) {
                is ApiResult.Success -> {
                    val response = result.data
                    // Null when there is no `pickableInfo` or the response has no description for
                    // this shelf.
                    val description = pickableInfo?.let { response.description[it.shelfId] }
                    val selection = response.selection
                    selectedCourseIdFlow.value = selection?.screenName
                    // After a success the description object is always set; missing image URLs
                    // become `ImageUrl` with empty light and dark strings.
                    uiStateFlow.value = uiStateFlow.value.copy(
                        title = when (val title = selection?.title) {
                            is CouponCourse.Title.Text ->
                                UiState.Title(titleText = title.name)
                            is CouponCourse.Title.Image ->
                                UiState.Title(titleImage = title.imageUrl)
                            else -> null
                        },
                        helpLinkUrl = selection?.helpLinkUrl,
                        description = UiState.Description(
                            title = description?.title,
                            imageUrl = description?.imageUrl.let { ImageUrl(light = it?.light.orEmpty(), dark = it?.dark.orEmpty()) },
                            text = description?.text,
                        ),
                    )
                }

                is ApiResult.Error -> {}
            }
            val courses = this@PickableCouponSelectViewModel.courses.filterCoursesByMemberType(
                isNewMember = couponComponent.isNewMember(),
            )

            // Stock is requested only for Required, Active courses with numeric ids, in batches of
            // 10: 23 ids make requests of 10, 10 and 3. A failed batch adds nothing, so those
            // courses get no stock entry, and a later batch overwrites duplicate keys.
            val pair = courses
                .filter {
                    it.stockCheck is WeeklyLawsonEntity.Course.StockCheck.Required &&
                        it.couponPeriod == WeeklyLawson.CouponPeriod.Active
                }
                .mapNotNull { it.courseId.toLongOrNull() }
                .chunked(10)
                .fold(mapOf<Long, CouponStocks>()) { acc, request ->
                    when (val stocksResult = couponRepository.updateCoupons(request, forceRefresh = true)) {
                        is ApiResult.Success -> acc + stocksResult.data
                        is ApiResult.Error -> acc
                    }
                }

            uiStateFlow.update { state ->
                state.copy(
                    items = courses.map { course ->
                        val stock = course.courseId.toLongOrNull()?.let { pair[it] }
                        val images = course.images
                        // ComingSoon courses are disabled with their coming-soon image, and
                        // Expired courses are disabled with the active image. Active courses with
                        // no stock entry are enabled with the active image; this covers
                        // not-required checks and failed batches.
                        val (imageUrl, enable) = when (course.couponPeriod) {
                            WeeklyLawson.CouponPeriod.ComingSoon ->
                                images.comingSoonImage to false
                            WeeklyLawson.CouponPeriod.Active -> if (stock == null) {
                                images.activeImage to true
                            } else {
                                when (
                                    with(WeeklyLawsonEntity.Course.StockCheck.NotRequired) {
                                        // With a stock entry, the course's own check decides: in
                                        // stock or limited keep the item enabled (active or
                                        // ending-soon image); out of stock disables it with the
                                        // end image.
                                        course.stockCheck.checkStock(stock)
                                    }
                                ) {
                                    WeeklyLawsonEntity.Course.StockCheck.Result.InStock ->
                                        images.activeImage to true
                                    WeeklyLawsonEntity.Course.StockCheck.Result.LimitedStock ->
                                        images.endingSoonImage to true
                                    WeeklyLawsonEntity.Course.StockCheck.Result.OutOfStock ->
                                        images.endImage to false
                                }
                            }
                            WeeklyLawson.CouponPeriod.Expired ->
                                images.activeImage to false
                        }
                        UiState.Item(course, imageUrl, enable)
                    }
                )
            }
        }
    }

    /** The screen has handled the event. */
    fun consumedEvent(event: UiEvent) {
        // `it - event` removes the first element equal to `event`; data classes compare by their
        // fields.
        eventsFlow.update { it - event }
    }

    companion object

    /**
     * Passed serialized in the saved state under "EXTRA_PICKABLE_INFO"; both fields have no
     * defaults, so both must be present when decoding.
     */
    @Serializable
    data class PickableInfo(
        val shelfId: String,
        val isTutorialDialogNeeded: Boolean,
    )
}
