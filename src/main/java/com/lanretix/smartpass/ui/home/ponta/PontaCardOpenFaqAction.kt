/*
 * Kind 0 runs a callback and then opens a fixed URI with ACTION_VIEW, while other kinds pass a
 * BooleanRef's value to a callback and reset it to false.
 */
package com.lanretix.smartpass.ui.home.ponta

import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlin.jvm.internal.Ref

class PontaCardOpenFaqAction(
    val callback: Function<*>,
    val target: Any,
    val kind: Int,
) : Function0<Any> {
    override fun invoke(): Any = when (kind) {
        0 -> {
            val context = target as Context
            (callback as Function0<Unit>).invoke()
            context.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://faq.ponta.jp/as/scope3/ponta/pontaweb_pc/Detail.aspx?id=2890"),
                ),
            )
            Unit
        }
        else -> {
            val callback = callback as Function1<Boolean, Unit>
            val state = target as Ref.BooleanRef
            callback.invoke(state.element)
            // Example: a flag set to true is reported once as true and then cleared, so a second
            // call with no new set reports false.
            state.element = false
            Unit
        }
    }
}
