/*
 * Kind 0, and any kind other than 1, builds a string list key from an Int, such as "coupon_list_3"
 * or "course_panel_3". Kind 1 returns a Boolean instead.
 */
package com.lanretix.smartpass.ui.pickablecoupon


/**
 * リスト項目のキー生成と、UiState のクーポン期間グループの比較に使う関数オブジェクト。
 */
class PickableCouponItemKeyFactory(
    val kind: Int
) : Function2<Any?, Any?, Any> {
    override fun invoke(p1: Any?, p2: Any?): Any = when (kind) {
        0 -> {
            val intValue = p1 as Int
            "coupon_list_$intValue"
        }

        1 -> {
            val state = p1 as PickableCouponDetailViewModel.UiState
            val state1 = p2 as PickableCouponDetailViewModel.UiState
            // Returns true only when both states hold equal couponPeriodGroups, compared with
            // equals.
            state.couponPeriodGroups == state1.couponPeriodGroups
        }

        else -> {
            val intValue = p1 as Int
            "course_panel_$intValue"
        }
    }
}
