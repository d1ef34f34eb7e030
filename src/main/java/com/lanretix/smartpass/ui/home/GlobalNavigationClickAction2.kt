/*
 * Binds one navigation item and its optional bubble to a two-argument click action, so that a
 * no-argument callback can fire it. Every kind value makes the same call.
 */
package com.lanretix.smartpass.ui.home

import com.lanretix.smartpass.core.model.GlobalNavigationBubble
import com.lanretix.smartpass.core.model.GlobalNavigationItem

class GlobalNavigationClickAction2(
    private val action: Function2<Any?, Any?, Unit>,
    private val item: GlobalNavigationItem,
    private val bubble: GlobalNavigationBubble?,
    private val kind: Int
) : Function0<Unit> {
    /**
     * bubble may be null and is passed on as it is, so the action must accept a null second
     * argument.
     */
    override fun invoke() {
        when (kind) {
            0 -> action.invoke(item, bubble)
            1 -> action.invoke(item, bubble)
            else -> action.invoke(item, bubble)
        }
    }
}
