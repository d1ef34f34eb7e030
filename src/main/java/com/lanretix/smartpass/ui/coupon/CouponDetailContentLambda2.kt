/*
 * Holds a view model, a success state and a detail so one composable can render either the main or
 * the sub coupon content later.
 */
package com.lanretix.smartpass.ui.coupon

import androidx.compose.runtime.Composable

class CouponDetailContentLambda2(
    val viewModel: TabCouponDetailViewModel,
    val success: TabCouponDetailViewModel.UiState.Success,
    val detail: TabCouponDetailViewModel.Detail,
    val variant: Int,
) {

    @Composable
    @Suppress("KotlinConstantConditions")
    operator fun invoke() {
        // Only 0 selects the main content; every other value, negatives included, selects the sub
        // content.
        when (variant) {
            0 -> {
                CouponDetailMainContent(this.viewModel, this.success, this.detail)
            }
            else -> {
                CouponDetailSubContent(this.viewModel, this.success, this.detail)
            }
        }
    }
}
