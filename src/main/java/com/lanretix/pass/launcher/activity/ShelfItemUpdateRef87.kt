/*
 * Adapts updateShelfItem to a function taking an index and a shelf id wrapper; the wrapper's value
 * is unwrapped before the call.
 */
package com.lanretix.pass.launcher.activity

import com.lanretix.smartpass.core.model.EntertainmentShelfId
import com.lanretix.smartpass.ui.home.TabOsusumeViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

// Bound reference to TabOsusumeViewModel.updateShelfItem.
internal class ShelfItemUpdateRef87(
    arity: Int,
    receiver: Any?,
    owner: Class<*>?,
    name: String?,
    signature: String?,
    flags: Int
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags),
    (Int, EntertainmentShelfId) -> Unit {

    /**
     * p1.value is passed in place of the EntertainmentShelfId itself; a bad receiver makes the
     * cast throw.
     */
    override fun invoke(p0: Int, p1: EntertainmentShelfId) {
        (receiver as TabOsusumeViewModel).updateShelfItem(p0, p1.value)
    }
}
