/*
 * Wraps a DispatchAction as a no-argument function. Kind 0 runs it inside
 * ClickThrottle.instance.throttleClick, any other kind calls it directly, and both return Unit.
 */
package com.lanretix.smartpass.ui.search

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle
import app.dispatch.DispatchAction

internal class ThrottledClickFunction(
    private val onClick: DispatchAction,
    private val kind: Int,
) : Function0<Any?> {

    override fun invoke(): Any? {
        when (kind) {
            0 -> {
                ClickThrottle.instance.throttleClick {
                    onClick()
                }
                return Unit
            }
            else -> {
                onClick()
                return Unit
            }
        }
    }
}
