/*
 * Replays CouponDetailDialogs with the captured view model and UI state when Compose restarts the
 * scope; every kind makes the same call.
 */
package com.lanretix.smartpass.ui.coupon

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Re-invokes the coupon detail dialogs with the captured arguments on recomposition.
class CouponDetailDialogContent(
    val viewModel: TabCouponDetailViewModel?,
    val uiState: TabCouponDetailViewModel.UiState,
    val changedFlags: Int,
    val extraFlags: Int,
    val kind: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            0 -> {
                // Only changedFlags gets bit 0 OR-ed in; extraFlags goes through unchanged, and
                // the incoming changed value is ignored.
                CouponDetailDialogs(viewModel, uiState, composer, updateChangedFlags(changedFlags or 1), extraFlags)
            }

            1 -> {
                CouponDetailDialogs(viewModel, uiState, composer, updateChangedFlags(changedFlags or 1), extraFlags)
            }

            else -> {
                CouponDetailDialogs(viewModel, uiState, composer, updateChangedFlags(changedFlags or 1), extraFlags)
            }
        }
    }
}
