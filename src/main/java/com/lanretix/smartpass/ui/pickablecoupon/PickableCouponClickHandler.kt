/*
 * Turns two stored arguments into a no-argument callback: kind 0 calls the first argument as a
 * coupon handler with the second as its coupon. Any other kind treats the first argument as a
 * dialog type.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import com.lanretix.smartpass.ui.pickablecoupon.PickableCouponDetailViewModel.UiState.Coupon

/**
 * kind 0: クーポン利用の通知、それ以外: ダイアログ種別に応じたボタン操作
 */
class PickableCouponClickHandler(
    private val kind: Int,
    private val firstArg: Any?,
    private val secondArg: Any?,
) : Function0<Unit> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        when(kind) {
            0 -> {
                val onCouponUse = firstArg as (Coupon) -> Unit
                val coupon = secondArg as Coupon
                onCouponUse(coupon)
            }
            else -> {
                // The casts are unchecked. Confirm invokes the second argument as a callback, and
                // OutOfStock does nothing.
                val type = firstArg as PickableCouponDialogType
                when (type) {
                    is PickableCouponDialogType.Confirm -> (secondArg as () -> Unit)()
                    is PickableCouponDialogType.OutOfStock -> Unit
                }
            }
        }
    }
}
