/*
 * Reloads used coupons on the view model for every UI state emission; the emitted state itself is
 * ignored.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import com.lanretix.smartpass.ui.pickablecoupon.PickableCouponDetailViewModel.UiState
import kotlinx.coroutines.flow.FlowCollector

internal class UiStateCollector(
    private val model: PickableCouponDetailViewModel,
) : FlowCollector<UiState> {

    override suspend fun emit(value: UiState) {
        model.loadUsedCoupons()
    }
}
