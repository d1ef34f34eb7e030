/*
 * Runs one of two actions chosen by kind: kind 0 dismisses the PontaCardDialogFragment allowing
 * state loss, and every other kind sets the BooleanRef to true.
 */
package com.lanretix.smartpass.ui.home.ponta

import kotlin.jvm.internal.Ref

class PontaCardDialogDismissAction(
    val target: Any,
    val kind: Int,
) : Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0 -> {
            val dialogFragment = target as PontaCardDialogFragment
            dialogFragment.dismissAllowingStateLoss()
            Unit
        }
        else -> {
            val buttonClicked = target as Ref.BooleanRef
            buttonClicked.element = true
            Unit
        }
    }
}
