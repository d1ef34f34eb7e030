package com.lanretix.smartpass.ui.home.pppd

import com.lanretix.smartpass.core.model.PontaPassPremiumDealFrameSetting
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

/**
 * VersionUp のタップ時の動作
 * (アクションに ClickThrottle をかける)
 */
class VersionUpClickAction(
    val onClickVersionUp: (String) -> Unit,
    val versionUp: PontaPassPremiumDealFrameSetting.VersionUp,
) : () -> Unit {
    override fun invoke() {
        ClickThrottle.throttleClick {
            // The link URL of versionUp is passed on unchanged.
            onClickVersionUp(versionUp.linkUrl)
        }
    }
}
