/*
 * Runs the coupon detail screen's click handling, with kind choosing the path and target holding
 * either a PickableCouponClickHandler or the detail view model. Kind 0 wraps the handler in a kind
 * 1 copy and passes it to ClickThrottle, so the handler itself runs only from kind 1. Any other
 * kind logs a tap and opens the confirm dialog.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import com.lanretix.pass.launcher.app.analytics.firebase.FirebaseAnalyticsCustomEvent
import com.lanretix.smartpass.ui.clickthrottle.ClickThrottle

/**
 * クーポン詳細画面のクリック処理。
 * kind 0 はクリック間引きを経由して kind 1 を実行する。
 */
class PickableCouponClickAction(val target: Any?, val kind: Int) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            1 -> {
                val onCouponUse = target as PickableCouponClickHandler
                onCouponUse.invoke()
            }

            0 -> {
                val onCouponUse = target as PickableCouponClickHandler
                ClickThrottle.throttleClick(PickableCouponClickAction(onCouponUse, 1))
            }

            else -> {
                // The cast allows null. With no model, nothing is sent and the state is left
                // alone.
                val model = target as PickableCouponDetailViewModel?
                // トラッキング
                if (model != null) {
                    model.firebaseAnalyticsEvent.send(
                        FirebaseAnalyticsCustomEvent.Tap,
                        PickableCouponAnalyticsSetter(model, 2),
                    )
                }

                // ダイアログ表示
                if (model != null) {
                    val stateFlow = model.uiStateFlowMutable
                    // The compare-and-set retry keeps a concurrent state update from being lost.
                    // If the value changed between the read and the write, the copy is rebuilt
                    // from the new value and the dialog is set to Confirm(false) again.
                    while (true) {
                        val value = stateFlow.value
                        val compareAndSet = stateFlow.compareAndSet(
                            value, value.copy(dialogType = PickableCouponDialogType.Confirm(false))
                        )
                        if (compareAndSet) {
                            break
                        }
                    }
                }
            }
        }
    }
}
