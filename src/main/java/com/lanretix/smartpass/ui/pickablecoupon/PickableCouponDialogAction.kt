/*
 * Button callback for the pickable-coupon dialog: it sends a Firebase tap event carrying the
 * dialog's course id and title, then either issues the coupon or closes the dialog, depending on
 * kind.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import kotlinx.coroutines.flow.update

class PickableCouponDialogAction(
    private val fragment: TabPickableCouponSelectFragment,
    private val uiState: PickableCouponSelectViewModel.UiState,
    private val kind: Int
) : (() -> Unit) {
    override fun invoke(): Unit = when (kind) {
        0 -> {
            this.fragment.viewModel.firebaseEvent.send(
                FirebaseAnalyticsCustomEvent.Tap,
                CouponDialogEventLambda(1, uiState.dialog?.courseId, uiState.dialog?.title)
            )
            this.fragment.viewModel.issuePickableCoupon()
        }
        else -> {
            this.fragment.viewModel.firebaseEvent.send(
                FirebaseAnalyticsCustomEvent.Tap,
                CouponDialogEventLambda(0, uiState.dialog?.courseId, uiState.dialog?.title)
            )
            this.fragment.viewModel.uiStateFlow.update { state -> state.copy(dialog = null) }
        }
    }
}
