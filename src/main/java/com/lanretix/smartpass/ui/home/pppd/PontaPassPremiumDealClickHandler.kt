package com.lanretix.smartpass.ui.home.pppd

import com.lanretix.smartpass.core.model.CampaignBanner
import com.lanretix.smartpass.core.model.PontaPassPremiumDealPanel
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel

private class PontaPassPremiumDealClickHandler(
    private val onClick: (item: LoadablePontaPassPremiumDeal, index: Int, target: Any) -> Unit,
    private val state: TabOsusumeViewModel.PontaPassPremiumDealState.Success,
    private val kind: Int,
) : Function2<Int, Any?, Unit> {
    override fun invoke(index: Int, target: Any?) {
        // Kind 0 expects a panel item and every other kind a CampaignBanner; a target of the other
        // type, or null, throws ClassCastException.
        when (kind) {
            0 -> onClick(state.frame, index, target as PontaPassPremiumDealPanel.Item)
            else -> {
                onClick(state.frame, index, target as CampaignBanner)
            }
        }
    }
}
