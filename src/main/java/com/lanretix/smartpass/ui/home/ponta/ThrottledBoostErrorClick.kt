/*
 * Builds a no-argument click handler that passes the call to onError with the given boost error
 * through ClickThrottle.throttleClick.
 */
package com.lanretix.smartpass.ui.home.ponta

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

internal fun ThrottledBoostErrorClick(
    onError: (PontaState.Boost.Error) -> Unit,
    boostError: PontaState.Boost.Error
) = {
    ClickThrottle.throttleClick {
        onError(boostError)
    }
}
