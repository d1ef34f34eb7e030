package com.lanretix.smartpass.ui.coupon

import com.lanretix.smartpass.abtesting.PontaPassBoostAbTestManager

internal class LoadBannerDeferredAction(private val viewModel: TabCouponDetailViewModel) {
    /**
     * Both branches pass skipIfCached = false and differ only in the A/B test area.
     */
    suspend operator fun invoke(): Pair<*, *> {
        // The coupon A/B test area is passed only once the test is synced
        return if (viewModel.pontaPassBoostAbTestManager.isSynced) {
            val coupon = PontaPassBoostAbTestManager.AbTestArea.Coupon(
                viewModel.pontaPassBoostAbTestManager.couponAbValue
            )
            viewModel.pontaStateManager.fetchCampaignStatus(skipIfCached = false, abTestArea = coupon)
        } else {
            viewModel.pontaStateManager.fetchCampaignStatus(skipIfCached = false, abTestArea = null)
        }
    }
}
