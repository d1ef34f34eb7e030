/*
 * Builds a no-argument click handler that passes the call to onClick with the given gacha success
 * through ClickThrottle.throttleClick.
 */
package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

internal fun ThrottledGachaSuccessClick(
    onClick: (PontaState.PointGacha.Success) -> Unit,
    gacha: PontaState.PointGacha.Success
) = {
    ClickThrottle.throttleClick {
        onClick(gacha)
    }
}
