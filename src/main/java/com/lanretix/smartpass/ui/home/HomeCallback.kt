/*
 * Groups several one-argument callbacks, chosen by kind. Kinds 0, 1 and 3 accept an Int, a Boolean
 * or a String and return Unit. Kind 2 rebuilds a PagerState from a saved list, and any other kind
 * strips "entertainment_" from a FrameId's value.
 */
package com.lanretix.smartpass.ui.home

import androidx.compose.foundation.pager.PagerState
import com.lanretix.smartpass.core.model.FrameId

class HomeCallback(
    private val kind: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val integer = p1 as Int
                Unit
            }
            1 -> {
                val boolean = p1 as Boolean
                Unit
            }
            2 -> {
                val list = p1 as List<*>
                // list[0] must be an Int page and list[1] a Float offset fraction. The page count
                // comes from HomeDefaultsProvider(4), which returns 10000.
                PagerState(list[0] as Int, list[1] as Float, HomeDefaultsProvider(4) as () -> Int)
            }
            3 -> {
                val string = p1 as String
                Unit
            }
            else -> (p1 as FrameId).value.replace("entertainment_", "")
        }
    }
}
