/*
 * Forwards each Compose Rect it receives to the ad web view's setOffset, as a function value.
 */
package com.lanretix.pass.launcher.activity

import androidx.compose.ui.geometry.Rect
import com.lanretix.smartpass.ui.home.entertainment.HomeAdWebView

class HomeAdOffsetHandler(private val target: HomeAdWebView) : (Rect) -> Unit {
    override fun invoke(rect: Rect) {
        return target.setOffset(rect)
    }
}
