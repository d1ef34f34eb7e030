/*
 * Toggles a coupon's selection on the tab screen or, when the coupon has no code yet, starts
 * issuing it. Selection is kept in couponComponent's selected ids, keyed by the weekly content's
 * couponId. A tap on a selected coupon removes its id, and a tap on an unselected one with a code
 * adds it, each with a tap event.
 */
package com.lanretix.smartpass.ui.multiplecoupon

import androidx.lifecycle.viewModelScope
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle
import kotlinx.coroutines.launch

// kind 0 handles the coupon click; any other kind runs kind 0 through the click throttle
class TabCouponClick(
    val viewModel: TabMultipleCouponSelectionViewModel?,
    val coupon: TabMultipleCouponSelectionViewModel.Coupon,
    val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> {
                if (viewModel != null) {
                    val weeklyContent = coupon.weeklyContent
                    val selected = viewModel.couponComponent
                        .selectedWeeklyContentIdsState
                        .value
                        .contains(weeklyContent.couponId)

                    with(viewModel) {
                        if (selected) {
                            // Send tap event
                            sendCouponTap(coupon, selected = false)

                            couponComponent.removeSelectedId(weeklyContent.couponId)
                        } else if (coupon.code != null) {
                            // Only a coupon with a non-null code is selected here; one without a
                            // code goes to the issue branch instead.
                            sendCouponTap(coupon, selected = true)

                            couponComponent.addSelectedId(weeklyContent.couponId)
                        } else {
                            // cancelIssue runs before issueJob is replaced by the new launch, and
                            // issueCouponId is set only if the state is Success.
                            cancelIssue()
                            val uiState = uiStateFlow.value
                            if (uiState is TabMultipleCouponSelectionViewModel.UiState.Success) {
                                uiStateFlow.value = uiState.copy(
                                    issueCouponId = weeklyContent.couponId,
                                )
                            }
                            issueJob = viewModelScope.launch {
                                reportCouponIssue(coupon)
                            }
                        }
                    }
                }
            }

            else -> {
                // The throttle receives a fresh kind-0 instance with the same view model and
                // coupon.
                ClickThrottle.throttleClick(TabCouponClick(viewModel, coupon, 0))
            }
        }
    }
}
