package com.lanretix.smartpass.ui.coupon

import com.lanretix.smartpass.abtesting.PontaPassBoostAbTestManager
import com.lanretix.smartpass.api.ApiResult
import com.lanretix.smartpass.core.model.PontaPassBoost

internal class LoadBannerDeferredAction(private val viewModel: TabCouponDetailViewModel) {
    /**
     * Both branches pass isPrioritizeCache = false and differ only in the A/B test area.
     */
    suspend operator fun invoke(): Pair<ApiResult<PontaPassBoost>, ApiResult<List<PontaPassBoost.CampaignId>>> {
        // The coupon A/B test area is passed only once the test is synced
        return if (viewModel.pontaPassBoostAbTestManager.isSynced) {
            val coupon = PontaPassBoostAbTestManager.AbTestArea.Coupon(
                viewModel.pontaPassBoostAbTestManager.couponAbValue
            )
            viewModel.pontaStateManager.fetchCampaignStatus(isPrioritizeCache = false, abTestArea = coupon)
        } else {
            viewModel.pontaStateManager.fetchCampaignStatus(isPrioritizeCache = false, abTestArea = null)
        }
    }
}
