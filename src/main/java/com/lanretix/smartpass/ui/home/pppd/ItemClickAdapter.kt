/*
 * Two adapters that fix a frame and the featured and pinned flags, so a one-argument item or
 * banner click becomes a call to the three-argument content callback.
 */
package com.lanretix.smartpass.ui.home.pppd

import com.lanretix.smartpass.core.model.CampaignBanner
import com.lanretix.smartpass.core.model.HomeTitleSettings
import com.lanretix.smartpass.core.model.PontaPassPremiumDealPanel

/**
 * アイテムのクリックを FrameData 付きのアクションに変換するアダプタ
 */
class ItemClickAdapter(
    val content: (HomeTitleSettings.FrameData, PontaPassPremiumDealPanel.Item, Int?) -> Unit,
    val frame: HomeTitleSettings.FrameData,
    val isFeatured: Boolean,
    val isPinned: Boolean,
) : (PontaPassPremiumDealPanel.Item) -> Unit {

    override fun invoke(item: PontaPassPremiumDealPanel.Item) {
        content(
            frame,
            item,
            if (isFeatured && isPinned) {
                // Items pass 1 only when isFeatured and isPinned are both true; for example,
                // isFeatured true with isPinned false gives null.
                1
            } else {
                null
            },
        )
    }
}

/**
 * バナーのクリックを FrameData 付きのアクションに変換するアダプタ
 */
class BannerClickAdapter(
    val content: (HomeTitleSettings.FrameData, CampaignBanner, Int?) -> Unit,
    val frame: HomeTitleSettings.FrameData,
    val isFeatured: Boolean,
    val isPinned: Boolean,
) : (CampaignBanner) -> Unit {

    override fun invoke(banner: CampaignBanner) {
        content(
            frame,
            banner,
            if (isFeatured && isPinned) {
                // Banners pass 2 under the same both-flags condition that makes items pass 1, and
                // null otherwise.
                2
            } else {
                null
            },
        )
    }
}
