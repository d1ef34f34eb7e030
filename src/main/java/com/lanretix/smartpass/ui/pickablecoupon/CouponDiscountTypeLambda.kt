/*
 * Re-invokes CouponDiscountLabel with the stored discount type when Compose restarts the group.
 * The Composer comes from the first argument, and the second argument is ignored.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.lanretix.smartpass.core.model.WeeklyLawsonEntity
import kotlin.jvm.functions.Function2

/**
 * 再コンポーズ時に CouponDiscountLabel を呼び直すラムダ。
 */
class CouponDiscountTypeLambda(val couponDiscountType: WeeklyLawsonEntity.Item.CouponDiscountType, val changedFlags: Int, val kind: Int) : Function2<Any?, Any?, Any?> {
    /**
     * Whatever kind holds, the result is the same: the stored flags get their lowest bit set and
     * go through updateChangedFlags before the call, and Unit is returned.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        return when (kind) {
            0 -> {
                val composer = p1 as Composer
                CouponDiscountLabel(couponDiscountType, composer, updateChangedFlags(changedFlags or 1))
                Unit
            }

            else -> {
                val composer = p1 as Composer
                CouponDiscountLabel(couponDiscountType, composer, updateChangedFlags(changedFlags or 1))
                Unit
            }
        }
    }
}
