/*
 * Issues the chosen pickable coupon while the confirm dialog shows a loading state, then clears
 * that state. A 410 status switches to the out-of-stock dialog instead. moveHomeIfSelectedCourse
 * can end the flow early, either before or after the request.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.api.SmartpassApiException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal suspend fun PickableCouponDetailViewModel.issuePickableCoupon() {
    uiStateFlowMutable.update { it.copy(dialogType = PickableCouponDialogType.Confirm(isIssuingCoupon = true)) }
    val start = timeRepository.currentTimeMillis()
    val pickableInfo = pickableInfo
    // A non-numeric course id skips the issue request but still waits and clears loading.
    val couponIdLong = pickableInfo?.courseId?.toLongOrNull()
    val result: Boolean
    if (pickableInfo != null && couponIdLong != null) {
        // A true result returns before the request and leaves the loading flag set.
        if (moveHomeIfSelectedCourse(pickableInfo.shelfId, true)) return
        result = when (val result = couponRepository.issueCouponFirst(couponIdLong)) {
            is ApiResult.Success -> true
            is ApiResult.Error -> {
                if ((result.exception as? SmartpassApiException.InvalidStatus)?.code == 410) {
                    uiStateFlowMutable.update { it.copy(dialogType = PickableCouponDialogType.OutOfStock) }
                    return
                } else {
                    false
                }
            }
        }
        // Passes true only when the issue request failed.
        if (moveHomeIfSelectedCourse(pickableInfo.shelfId, result.not())) return
    }
    // Keep the loading dialog shown for at least five seconds.
    val remaining = 5_000 - (timeRepository.currentTimeMillis() - start)
    // If issuing took 1,200 ms, this waits 3,800 ms; past 5,000 ms there is no wait.
    if (remaining > 0) delay(remaining)
    uiStateFlowMutable.update { it.copy(dialogType = PickableCouponDialogType.Confirm(isIssuingCoupon = false)) }
}
