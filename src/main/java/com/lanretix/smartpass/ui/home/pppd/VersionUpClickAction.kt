package com.lanretix.smartpass.ui.home.pppd

import com.lanretix.smartpass.core.model.PontaPassPremiumDealFrameSetting
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle
import com.lanretix.smartpass.ui.component.LambdaDispatch

/**
 * VersionUp のタップ時の動作
 * (アクションに ClickThrottle をかける)
 */
class VersionUpClickAction(
    val onClickVersionUp: LambdaDispatch,
    val versionUp: PontaPassPremiumDealFrameSetting.VersionUp,
) : () -> Unit {
    override fun invoke() {
        ClickThrottle.throttleClick {
            // The linkUrl of versionUp is forwarded unchanged, and only through
            // ClickThrottle.throttleClick.
            onClickVersionUp(versionUp.linkUrl)
        }
    }
}
