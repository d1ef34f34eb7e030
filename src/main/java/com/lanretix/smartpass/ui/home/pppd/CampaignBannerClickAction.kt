/*
 * Binds a banner and its position to a click handler, so the resulting no-argument action calls
 * that handler with both through ClickThrottle.throttleClick.
 */
package com.lanretix.smartpass.ui.home.pppd

import com.lanretix.smartpass.core.model.CampaignBanner
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

/**
 * キャンペーンバナータップ時の動作
 * (アクションに ClickThrottle をかける)
 */
class CampaignBannerClickAction(
    val onClick: PontaPassPremiumDealClickHandler,
    val index: Int,
    val banner: CampaignBanner,
) : () -> Unit {

    override fun invoke() {
        ClickThrottle.throttleClick {
            onClick(index, banner)
        }
    }
}
