/*
 * Item and banner click callbacks that ignore all three arguments; their signatures match the
 * content parameters of ItemClickAdapter and BannerClickAdapter.
 */
package com.lanretix.smartpass.ui.home.pppd

import com.lanretix.smartpass.core.model.CampaignBanner
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.PontaPassPremiumDealPanel

/**
 * 引数を使わず何もしないアイテムのアクション
 */
class UnusedArgsNoOp : (HomeTitleSettings.FrameData, PontaPassPremiumDealPanel.Item, Int?) -> Unit {
    /**
     * Accepts any index, including null, and does nothing.
     */
    override fun invoke(
        data: HomeTitleSettings.FrameData,
        item: PontaPassPremiumDealPanel.Item,
        index: Int?,
    ) {
    }
}

/**
 * 引数を使わず何もしないバナーのアクション
 */
class UnusedBannerArgsNoOp : (HomeTitleSettings.FrameData, CampaignBanner, Int?) -> Unit {
    override fun invoke(
        data: HomeTitleSettings.FrameData,
        banner: CampaignBanner,
        bannerIndex: Int?,
    ) {
    }
}
