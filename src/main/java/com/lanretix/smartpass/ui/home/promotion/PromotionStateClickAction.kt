package com.lanretix.smartpass.ui.home.promotion

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

/** Case 0 throttles the click and re-dispatches with case 1, which passes the promotion state to the callback. */
internal class PromotionStateClickAction(val onClick: (PromotionState.Content) -> Unit, val promotionState: PromotionState.Content, val caseIndex: Int) : Function0<Unit> {
    override fun invoke() {
        when (caseIndex) {
        0 -> {
                val promotionState = this.promotionState
                // Hands a case-1 copy to ClickThrottle instead of calling onClick directly; case 1
                // never throttles again, so it cannot loop.
                ClickThrottle.throttleClick(PromotionStateClickAction(onClick = onClick, promotionState = promotionState, caseIndex = 1))
            }

        else -> {
                val onClick = this.onClick
                // The callback gets the state captured at creation.
                onClick(promotionState)
            }
        }
    }
}
