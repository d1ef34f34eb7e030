/*
 * Restarts one of three composables with stored arguments when Compose re-runs the group: kind 1
 * calls PickableCouponAlreadySelectedDialog, kind 0 calls CouponItem, and any other kind calls
 * PickableCouponDescription. The four stored arguments are untyped and are cast to the chosen
 * composable's parameter types, so the values given at construction must match the kind or the
 * casts throw ClassCastException. p1 is always the Composer, and p2 is never read.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import com.lanretix.pass.launcher.activity.ActivityCallback2
import com.lanretix.smartpass.core.model.ImageUrl
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function2

/**
 * 再コンポーズ時にクーポン関連のコンポーザブルを呼び直すラムダ。
 * kind で呼び出し先を切り替える。
 */
class PickableCouponContentLambda(
    val firstArg: Any?, val secondArg: Any?, val thirdArg: Any?, val fourthArg: Any?,
    val changedFlags: Int, val kind: Int
) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return when (kind) {
            1 -> {
                val composer = p1 as Composer
                // Each branch passes the stored flags, with the lowest bit set, through
                // updateChangedFlags.
                val updateChangedFlags = updateChangedFlags(changedFlags or 1)
                val activityCallback = thirdArg as ActivityCallback2
                val function = fourthArg as Function0<Unit>
                PickableCouponAlreadySelectedDialog(firstArg as String, secondArg as ImageUrl, activityCallback, function, composer, updateChangedFlags)
                Unit
            }

            0 -> {
                val composer = p1 as Composer
                val coupon = secondArg as PickableCouponDetailViewModel.UiState.Coupon
                val status = thirdArg as CouponDetailStatus
                val function = fourthArg as Function1<*, *>
                val updateChangedFlags = updateChangedFlags(changedFlags or 1)
                // firstArg may be null here because the cast is to Boolean?. The callback's
                // parameter type is not checked at runtime because of generic erasure, so a
                // mismatched function fails only when it is called.
                CouponItem(firstArg as Boolean?, coupon, status, function as Function1<PickableCouponDetailViewModel.UiState.Coupon, Unit>, composer, updateChangedFlags)
                Unit
            }

            else -> {
                val composer = p1 as Composer
                val updateChangedFlags = updateChangedFlags(changedFlags or 1)
                val url = thirdArg as ImageUrl
                val text = fourthArg as String
                PickableCouponDescription(firstArg as Modifier, secondArg as String, url, text, composer, updateChangedFlags)
                Unit
            }
        }
    }
}
