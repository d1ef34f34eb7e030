/*
 * Restarts one of four composables with two stored arguments when Compose re-runs the group: kind
 * 1 calls BottomButtons, kind 2 calls header, kind 0 calls CouponActionButton, and any other kind
 * calls helpLink. The arguments are cast to the chosen composable's parameter types, so they must
 * match the kind given at construction. p2 is never read.
 */
package com.lanretix.smartpass.ui.pickablecoupon

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function2

/**
 * 再コンポーズ時にボタンやヘッダーなどのコンポーザブルを呼び直すラムダ。
 * kind で呼び出し先を切り替える。
 */
class PickableCouponSelectLambda(val firstArg: Any?, val secondArg: Any?, val changedFlags: Int, val kind: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any {
        return when (kind) {
            1 -> {
                val composer = p1 as Composer
                val updateChangedFlags = updateChangedFlags(changedFlags or 1)
                BottomButtons(firstArg as Function0<Unit>, secondArg as Function0<Unit>, composer, updateChangedFlags)
                Unit
            }

            2 -> {
                val composer = p1 as Composer
                val state = firstArg as PickableCouponSelectViewModel.UiState
                val modifier = secondArg as Modifier
                val updateChangedFlags = updateChangedFlags(changedFlags or 1)
                header(state, modifier, composer, updateChangedFlags)
                Unit
            }

            0 -> {
                val composer = p1 as Composer
                val status = firstArg as CouponDetailStatus
                val onCouponUse = secondArg as PickableCouponClickHandler
                // The handler here has the same type that PickableCouponClickAction casts its
                // target to in kinds 0 and 1.
                CouponActionButton(status, onCouponUse, composer, updateChangedFlags(changedFlags or 1))
                Unit
            }

            else -> {
                val composer = p1 as Composer
                val modifier = firstArg as Modifier
                val updateChangedFlags = updateChangedFlags(changedFlags or 1)
                // Unlike the other branches, helpLink takes the flags and the Composer first and
                // the modifier and callback after.
                helpLink(
                    updateChangedFlags, composer, modifier, secondArg as Function0<Unit>
                )
                Unit
            }
        }
    }
}
