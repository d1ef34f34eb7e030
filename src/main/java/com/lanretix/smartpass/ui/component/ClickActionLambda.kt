/*
 * Re-runs one of ten composables that each take a single () -> Unit callback, picked by kind, when
 * Compose invokes this object with a Composer and a flags Int. The object holds the callback and
 * the change flags from the earlier call, so the chosen composable runs again with the same
 * callback. Kinds 0 through 8 map to fixed targets, and any other value, including a negative one,
 * falls through to PermitButton.
 */
package com.lanretix.smartpass.ui.component

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import com.lanretix.smartpass.ui.coupon.CloseButton
import com.lanretix.smartpass.ui.coupon.ErrorScreen
import com.lanretix.smartpass.ui.daily.SaveSuccessDialog
import com.lanretix.smartpass.ui.enquete.EnqueteCompleteDialog
import com.lanretix.smartpass.ui.favorite.ConfirmButton
import com.lanretix.smartpass.ui.news.allReadButton
import com.lanretix.smartpass.ui.qrcode.BackButton
import com.lanretix.smartpass.ui.qrcode.PermitButton

/**
 * Recomposes the composable selected by [kind], which takes a single
 * click/dismiss [action].
 */
class ClickActionLambda(
    val flags: Int,
    val kind: Int,
    val action: () -> Unit,
) : Function2<Any?, Any?, Any?> {
    override fun invoke(
        p1: Any?,
        p2: Any?,
    ): Any? {
        // Compose passes the Composer first and an Int second; an argument of any other type
        // throws ClassCastException here.
        val composer = p1 as Composer
        // The second argument is only type-checked; the flags used below come from the captured
        // field instead.
        p2 as Int
        val action = action
        // Setting bit 0 marks the call as forced in Compose's change-flag encoding before
        // updateChangedFlags adjusts the other bits; for example, captured flags of 4 become 5.
        val changedFlags = updateChangedFlags(flags or 1)
        return when (kind) {
            0 -> {
                DoOnResume(action, composer, changedFlags)
                kotlin.Unit
            }
            1 -> {
                DismissHandle(action, composer, changedFlags)
                kotlin.Unit
            }
            2 -> {
                CloseButton(action, composer, changedFlags)
                kotlin.Unit
            }
            3 -> {
                ErrorScreen(action, composer, changedFlags)
                kotlin.Unit
            }
            4 -> {
                SaveSuccessDialog(action, composer, changedFlags)
                kotlin.Unit
            }
            5 -> {
                EnqueteCompleteDialog(action, composer, changedFlags)
                kotlin.Unit
            }
            6 -> {
                ConfirmButton(action, composer, changedFlags)
                kotlin.Unit
            }
            7 -> {
                allReadButton(action, composer, changedFlags)
                kotlin.Unit
            }
            8 -> {
                BackButton(action, composer, changedFlags)
                kotlin.Unit
            }
            else -> {
                PermitButton(action, composer, changedFlags)
                kotlin.Unit
            }
        }
    }
}
