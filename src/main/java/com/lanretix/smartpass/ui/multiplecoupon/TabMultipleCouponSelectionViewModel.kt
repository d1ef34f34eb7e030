/*
 * Holds the state for a screen where the user picks several coupons from the coupon component's
 * weekly contents and has them issued one at a time. load fetches the check error and then builds
 * rows in getCouponList, which runs checkCoupon and activateCoupon for each candidate and keeps
 * only rows that pass every filter; the result lands in uiStateFlow as Success or Error.
 * issueCoupon and reportCouponIssue issue a coupon, update the shared selection in
 * couponComponent, may open an IssueFailed dialog, and then clear issueCouponId. Screen events are
 * appended to a list in uiEventsFlow, and the click handlers pass this view model to action
 * objects.
 */
package com.lanretix.smartpass.ui.multiplecoupon

import android.app.Application
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.lanretix.pass.launcher.coupon.CouponComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsComponent
import com.lanretix.pass.launcher.x.app.analytics.AnalyticsManager
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import com.lanretix.smartpass.repository.CouponCheckErrorRepository
import com.lanretix.smartpass.repository.CouponRepository
import com.lanretix.smartpass.repository.FavoriteRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class TabMultipleCouponSelectionViewModel @Inject constructor(
    private val application: Application,
    val couponComponent: CouponComponent,
    private val couponRepository: CouponRepository,
    private val couponCheckErrorRepository: CouponCheckErrorRepository,
    private val favoriteRepository: FavoriteRepository,
    val analyticsManager: AnalyticsManager,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * One listed row. logCouponName is the title from checkCoupon and is used as the analytics
     * label; code comes from activateCoupon and may be null. issueCoupon finds a row by data class
     * equality, so a row with the same fields is treated as the same row.
     */
    data class Coupon(
        val weeklyContent: CouponComponent.WeeklyContent,
        val logCouponName: String?,
        val code: String?,
    )

    /**
     * Initial is only the starting value. load sets Loading, then sets Error when no row survives
     * filtering and Success otherwise.
     */
    sealed interface UiState {
        data object Initial : UiState
        data object Loading : UiState
        /**
         * information is non-null only when the check-error request succeeded with enable set and
         * a non-empty title and text.
         */
        data class Error(val information: Information?) : UiState {
            data class Information(val title: String, val messages: List<String>)
        }
        /**
         * load creates Success with issueCouponId null, and cancelIssue and reportCouponIssue
         * reset it to null.
         */
        data class Success(
            val couponList: List<Coupon> = emptyList(),
            val issueCouponId: Long? = null,
        ) : UiState
    }

    sealed interface DialogState {
        data object Close : DialogState
        data object SaveOrDiscardChanges : DialogState
        /**
         * Opened by reportCouponIssue when issueCoupon returns an error type; couponTitle is the
         * weekly content's display name.
         */
        data class IssueFailed(
            val errorType: ErrorType,
            val couponTitle: String,
        ) : DialogState {
            /**
             * Chosen in issueCoupon: COUPON_USED for a used barcode, HAS_NO_STOCK for no code and
             * no stock, OUTSIDE_PERIOD for a failed display or public period check, and OTHER for
             * failed requests or any remaining case.
             */
            enum class ErrorType {
                HAS_NO_STOCK,
                OUTSIDE_PERIOD,
                COUPON_USED,
                OTHER,
            }
        }
    }

    sealed class UiEvent {
        data object CloseScreen : UiEvent()
        data object OpenMultipleCouponBarcodeScreen : UiEvent()
    }

    val analyticsComponent: AnalyticsComponent = AnalyticsComponent.getInstance(application)
    /**
     * load cancels and replaces this job, so an earlier load stops at its next suspension point
     * instead of writing a stale state later.
     */
    var loadJob: Job? = null
    /**
     * A public var that cancelIssue cancels, so whatever starts an issue must store its job here.
     */
    var issueJob: Job? = null

    val uiStateFlow = MutableStateFlow<UiState>(UiState.Initial)
    val uiState = uiStateFlow.asStateFlow()

    val dialogStateFlow = MutableStateFlow<DialogState>(DialogState.Close)
    val dialogState = dialogStateFlow.asStateFlow()

    /**
     * Selection snapshot taken once, at construction. closeScreen(canceled = true) restores it,
     * which undoes the adds and removals made by reportCouponIssue.
     */
    private val initialCouponIds = couponComponent.selectedWeeklyContentIdsState.value

    /**
     * Events build up as a list held in a StateFlow, so a collector sees every pending event at
     * once. This class only appends to the list.
     */
    val uiEventsFlow = MutableStateFlow<List<UiEvent>>(emptyList())
    val uiEvents = uiEventsFlow.asStateFlow()

    /**
     * When this id is present, getCouponList moves that coupon to the front of the list.
     */
    val extraCouponId: Long? =
        savedStateHandle.get<Long>("EXTRA_COUPON_ID")

    val previousScreenName: String? =
        savedStateHandle.get<String>("EXTRA_PREVIOUS_SCREEN_NAME")

    /**
     * Only Success changes, by clearing issueCouponId. The other states are written back
     * unchanged.
     */
    fun cancelIssue() {
        issueJob?.cancel()
        issueJob = null
        uiStateFlow.value = when (val value = uiStateFlow.value) {
            UiState.Initial -> value
            UiState.Loading -> value
            is UiState.Error -> value
            is UiState.Success -> value.copy(issueCouponId = null)
        }
    }

    fun closeScreen(canceled: Boolean) {
        if (canceled) {
            couponComponent.setSelectedWeeklyContentIds(initialCouponIds)
        }
        uiEventsFlow.update { list -> list + UiEvent.CloseScreen }
    }

    /**
     * Loading is set before the old job is cancelled. The check error is fetched before the list,
     * and a failed check request gives null information, the same as a disabled check.
     */
    fun load() {
        uiStateFlow.value = UiState.Loading
        loadJob?.cancel()
        loadJob = null
        loadJob = viewModelScope.launch {
            val information = when (val checkResult = couponCheckErrorRepository.getCouponCheckError()) {
                is ApiResult.Success -> {
                    val checkError = checkResult.data
                    // All three conditions must hold. text is a list, so an empty list also gives
                    // null.
                    if (checkError.enable && checkError.title.isNotEmpty() && checkError.text.isNotEmpty()) {
                        UiState.Error.Information(
                            title = checkError.title,
                            messages = checkError.text,
                        )
                    } else {
                        null
                    }
                }
                is ApiResult.Error -> null
            }
            val couponList = getCouponList()

            // An empty list gives Error even when information is null. information only adds text
            // to that error.
            uiStateFlow.value = if (couponList.isEmpty()) {
                UiState.Error(information)
            } else {
                UiState.Success(couponList)
            }
        }
    }

    /**
     * Sort example: with extraCouponId = 5 and ids 3, 5 and 9, the order is 5, 3, 9. true sorts
     * first under compareByDescending, and the remaining ids rise. The requests run one after
     * another.
     */
    private suspend fun getCouponList(): List<Coupon> = buildList {
        // Collects InvalidStatus codes from both requests. Only the first is sent, and only with
        // the empty-list event.
        val errorMessages = mutableListOf<String>()
        // Read once, so selection changes made while the loop runs are not seen.
        val selectedPickableCourses = couponComponent.selectedPickableCoursesState.value
        couponComponent.weeklyContents
            .sortedWith(
                compareByDescending<CouponComponent.WeeklyContent> {
                    it.couponId == extraCouponId
                }.thenBy {
                    it.couponId
                }
            )
            .forEach { weeklyContent ->
                when (val type = weeklyContent.type) {
                    is CouponComponent.WeeklyContent.Type.PickableCoupon -> {
                        // Only the course selected for the shelf is listed
                        if (type.courseId == null || type.courseId != selectedPickableCourses[type.shelfId]) {
                            // A pickable coupon with a null courseId is always skipped.
                            return@forEach
                        }
                    }
                    is CouponComponent.WeeklyContent.Type.Other -> Unit
                }
                // A failed check skips the coupon, and only InvalidStatus errors record a code.
                val couponDetail = when (val checkResult = couponRepository.checkCoupon(weeklyContent.couponId)) {
                    is ApiResult.Success -> checkResult.data
                    is ApiResult.Error -> {
                        val exception = checkResult.exception
                        if (exception is SmartpassApiException.InvalidStatus) {
                            errorMessages.add(exception.code.toString())
                        }
                        null
                    }
                }
                val coupon = if (couponDetail != null) {
                    // All five checks must pass before activateCoupon is called, so a coupon that
                    // fails them costs one request.
                    if (couponComponent.isAvailableForPremiumType(couponDetail) &&
                        couponComponent.isValidForLoginPeriod(couponDetail) &&
                        couponComponent.isWithinDisplayPeriod(couponDetail) &&
                        couponComponent.isWithinPublicPeriod(couponDetail) &&
                        couponComponent.isBarcodeFirstCoupon(couponDetail)
                    ) {
                        val couponStatus = when (val activateResult = couponRepository.activateCoupon(weeklyContent.couponId)) {
                            is ApiResult.Success -> activateResult.data
                            is ApiResult.Error -> {
                                val exception = activateResult.exception
                                if (exception is SmartpassApiException.InvalidStatus) {
                                    errorMessages.add(exception.code.toString())
                                }
                                null
                            }
                        }
                        if (couponStatus != null) {
                            // A row is kept when it has a code or stock remains, and its barcode
                            // is unused. For example, code null with hasStock true still lists the
                            // row, with a null code.
                            if (couponStatus.code != null || couponStatus.hasStock) {
                                if (couponStatus.lwBarcodeUsed.not()) {
                                    Coupon(
                                        weeklyContent = weeklyContent,
                                        logCouponName = couponDetail.title,
                                        code = couponStatus.code,
                                    )
                                } else {
                                    null
                                }
                            } else {
                                null
                            }
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
                if (coupon != null) {
                    add(coupon)
                }
            }
        // Fires only when no row was added. errorCode is null when no InvalidStatus error
        // occurred.
        if (isEmpty()) {
            analyticsComponent.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Impression) {
                screenName = "クーポン選択"
                eventCategory = "表示可能クーポンなし"
                errorCode = errorMessages.firstOrNull()
            }
        }
    }

    /**
     * Returns null on success and the failure reason otherwise. The requests run in the order
     * issueCouponFirst, activateCoupon, checkCoupon, and a failure of either of the last two
     * returns OTHER before any state changes.
     */
    private suspend fun issueCoupon(coupon: Coupon): DialogState.IssueFailed.ErrorType? {
        val couponId = coupon.weeklyContent.couponId
        // The result of issueCouponFirst only decides whether the favorite is added. A failure there
        // does not stop the issue.
        when (couponRepository.issueCouponFirst(couponId)) {
            is ApiResult.Success -> {
                favoriteRepository.addFavorite(couponId)
            }
            is ApiResult.Error -> Unit
        }
        val couponStatus = when (val activateResult = couponRepository.activateCoupon(couponId)) {
            is ApiResult.Success -> activateResult.data
            is ApiResult.Error -> return DialogState.IssueFailed.ErrorType.OTHER
        }
        val couponDetail = when (val checkResult = couponRepository.checkCoupon(couponId)) {
            is ApiResult.Success -> checkResult.data
            is ApiResult.Error -> return DialogState.IssueFailed.ErrorType.OTHER
        }
        // A used barcode takes priority over every other check, even when a code is present.
        if (couponStatus.lwBarcodeUsed) {
            return DialogState.IssueFailed.ErrorType.COUPON_USED
        } else {
            val code = couponStatus.code
            if (code != null) {
                // Only Success is updated. The matching row gets the new code, so the passed
                // coupon must equal the stored row field for field.
                when (val value = uiStateFlow.value) {
                    UiState.Initial -> Unit
                    UiState.Loading -> Unit
                    is UiState.Error -> Unit
                    is UiState.Success -> {
                        uiStateFlow.value = value.copy(
                            couponList = value.couponList.map {
                                if (it == coupon) {
                                    coupon.copy(code = code)
                                } else {
                                    it
                                }
                            },
                        )
                    }
                }
                return null
            } else {
                // The checks run in this order, so a coupon that is both out of stock and out of
                // period reports HAS_NO_STOCK.
                return if (couponStatus.hasStock.not()) {
                    DialogState.IssueFailed.ErrorType.HAS_NO_STOCK
                } else if (couponComponent.isWithinDisplayPeriod(couponDetail).not()) {
                    DialogState.IssueFailed.ErrorType.OUTSIDE_PERIOD
                } else if (couponComponent.isWithinPublicPeriod(couponDetail).not()) {
                    DialogState.IssueFailed.ErrorType.OUTSIDE_PERIOD
                } else {
                    DialogState.IssueFailed.ErrorType.OTHER
                }
            }
        }
    }

    // Issues the coupon, then either records the selection or opens the failure dialog
    suspend fun reportCouponIssue(coupon: Coupon) {
        val errorType = issueCoupon(coupon)
        // On success the tap is logged as selected and the id is added. On failure the id is
        // removed so the coupon does not stay selected, and the dialog opens.
        if (errorType == null) {
            val couponId = coupon.weeklyContent.couponId
            sendCouponTap(coupon, selected = true)
            couponComponent.addSelectedId(couponId)
        } else {
            couponComponent.removeSelectedId(coupon.weeklyContent.couponId)
            dialogStateFlow.value = DialogState.IssueFailed(
                errorType = errorType,
                couponTitle = coupon.weeklyContent.couponDisplayName,
            )
        }
        // issueCouponId is cleared in both outcomes, and only while the state is Success.
        when (val value = uiStateFlow.value) {
            UiState.Initial -> Unit
            UiState.Loading -> Unit
            is UiState.Error -> Unit
            is UiState.Success -> {
                uiStateFlow.value = value.copy(
                    issueCouponId = null
                )
            }
        }
    }

    /**
     * Tap on a coupon row: the coupon id and its log name, and whether it becomes selected.
     */
    fun sendCouponTap(coupon: Coupon, selected: Boolean) {
        // eventAction takes one of two fixed labels depending on selected. reportCouponIssue calls
        // this only with selected set to true.
        analyticsComponent.firebaseEvent.send(FirebaseAnalyticsCustomEvent.Tap) {
            screenName = "クーポン選択"
            eventCategory = "クーポン選択"
            eventAction = if (selected) "選択" else "選択解除"
            contentId = coupon.weeklyContent.couponId.toString()
            contentLabel = coupon.logCouponName
        }
    }

    fun onCouponClick(coupon: Coupon) {
        // Hands this view model, the coupon and the fixed value 1 to TabCouponClick and invokes it
        // right away.
        TabCouponClick(this, coupon, 1).invoke()
    }

    fun onClickDisplay() {
        // Each of these handlers builds a TabMultipleCouponSelectionAction with this view model
        // and its own fixed number, then invokes it right away.
        TabMultipleCouponSelectionAction(this, 6).invoke()
    }

    fun onClickClose() {
        TabMultipleCouponSelectionAction(this, 7).invoke()
    }

    fun onClickRetry() {
        TabMultipleCouponSelectionAction(this, 0).invoke()
    }

    fun onIssueFailedDialogDismissRequest() {
        // Passes 1. The number decides which handling the action object applies.
        TabMultipleCouponSelectionAction(this, 1).invoke()
    }

    fun onSaveOrDiscardSaveButtonClick() {
        // Passes 2. Save and discard are separate entries, and only closeScreen(canceled = true)
        // restores the initial selection.
        TabMultipleCouponSelectionAction(this, 2).invoke()
    }

    fun onSaveOrDiscardDiscardButtonClick() {
        TabMultipleCouponSelectionAction(this, 3).invoke()
    }
}
