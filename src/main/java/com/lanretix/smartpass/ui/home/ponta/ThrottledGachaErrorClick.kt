/*
 * Builds a no-argument click handler that passes the call to onClick with the given gacha error
 * through ClickThrottle.throttleClick.
 */
package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

internal fun ThrottledGachaErrorClick(
    onClick: (PontaState.PointGacha.Error) -> Unit,
    gachaError: PontaState.PointGacha.Error
) = {
    ClickThrottle.throttleClick {
        onClick(gachaError)
    }
}
