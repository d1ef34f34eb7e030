package com.lanretix.pass.launcher.activity

import com.lanretix.pass.launcher.osusume.OnItemClickListener
import com.lanretix.smartpass.core.model.CampaignBanner

// バナーアイテムタップ時のリスナー
class BannerClickHandler(private val target: OnItemClickListener) : (CampaignBanner) -> Unit {
    /**
     * Forwards a tapped campaign banner to the listener and returns its result.
     */
    override fun invoke(p1: CampaignBanner) {
        return target.onBannerClick(p1)
    }
}
