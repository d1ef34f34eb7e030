package com.lanretix.smartpass.ui.home.promotion

import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

/** Case 0 throttles the click and re-dispatches with case 1, which passes the campaign URL to the callback. */
internal class PromotionClickAction(val onClick: (String) -> Unit, val uiState: HomePromotionUiState, val caseIndex: Int) : Function0<Unit> {
    override fun invoke() {
        when (caseIndex) {
        0 -> {
                val uiState = this.uiState
                // Hands a case-1 copy to ClickThrottle instead of calling onClick directly; case 1
                // never throttles again, so it cannot loop.
                ClickThrottle.throttleClick(PromotionClickAction(onClick = onClick, uiState = uiState, caseIndex = 1))
            }

        else -> {
                val onClick = this.onClick
                // campaign.url is read when the click runs, from the uiState captured at creation.
                uiState.campaign?.let { onClick(it.url) }
            }
        }
    }
}
