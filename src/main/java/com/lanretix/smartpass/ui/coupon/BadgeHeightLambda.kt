/*
 * Packs three callbacks into one function object chosen by variant, casting the untyped argument
 * and captured value to what each branch expects, so a wrong pairing throws ClassCastException.
 * Variant 0 writes a laid-out badge's height into shared int state, variant 1 reads that same
 * state back as an offset, and any other variant fills analytics parameters using a captured
 * screen name.
 */
package com.lanretix.smartpass.ui.coupon

import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset
import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsEventParams

class BadgeHeightLambda(
    val captured: Any?,
    val variant: Int,
) : (Any?) -> Any? {

    override operator fun invoke(arg: Any?): Any? {
        when (this.variant) {
            0 -> {
                val coordinates = arg as LayoutCoordinates
                val badgeHeight = captured as MutableIntState
                badgeHeight.intValue = coordinates.size.height
                return Unit
            }
            // A stored height of 41 gives 41 / 2 = 20 by integer division, so the offset is (0,
            // -20).
            1 -> {
                arg as Density
                val badgeHeight = captured as MutableIntState
                // Shift the badge up by half of its measured height
                return IntOffset(0, -(badgeHeight.intValue / 2))
            }
            else -> {
                val params = arg as FirebaseAnalyticsEventParams
                val screenName = captured as String
                params.screenName = screenName
                params.eventAction = "auPay\u3092\u958b\u304f_\u62bc\u4e0b"
                params.eventLabel = "auPay\u3092\u958b\u304f"
                return Unit
            }
        }
    }
}
