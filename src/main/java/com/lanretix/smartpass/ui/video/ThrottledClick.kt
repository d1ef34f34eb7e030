/*
 * Function-typed click wrapper; mode 0 gives ClickThrottle a mode 1 copy, so the throttled
 * invocation calls onClick directly rather than re-throttling.
 */
package com.lanretix.smartpass.ui.video

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

// mode が 0 のときは ClickThrottle 経由で onClick を呼び、それ以外は直接呼ぶ
class ThrottledClick(
    val onClick: () -> Unit,
    val mode: Int,
) : () -> Unit {

    override fun invoke() {
        when (mode) {
            0 -> ClickThrottle.throttleClick(
                ThrottledClick(onClick, 1)
            )
            else -> onClick()
        }
    }
}
