/*
 * Click handler where variant 0 calls onClick directly and any other variant sends a variant-0
 * copy through ClickThrottle.throttleClick.
 */
package com.lanretix.smartpass.ui.mypage

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

class ClickLambda(
    private val onClick: () -> Unit,
    private val variant: Int,
) : Function0<Unit> {
    override fun invoke() {
        when (variant) {
            0 -> onClick.invoke()
            else -> ClickThrottle.throttleClick(ClickLambda(onClick, 0))
        }
    }
}
