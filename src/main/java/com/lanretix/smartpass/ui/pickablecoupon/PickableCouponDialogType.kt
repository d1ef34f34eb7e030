/*
 * Chooses which coupon dialog to show: confirm, with an issuing flag, or out of stock.
 */
package com.lanretix.smartpass.ui.pickablecoupon

sealed interface PickableCouponDialogType {
    /**
     * Confirm dialog
     */
    data class Confirm(
        val isIssuingCoupon: Boolean = false,
    ) : PickableCouponDialogType

    /**
     * Out of stock dialog
     */
    data object OutOfStock : PickableCouponDialogType
}
