/*
 * A no-argument function object whose constructor is protected rather than public.
 */
package com.lanretix.smartpass.ui.home.ponta

class PontaCardInlinedBlockInner protected constructor() : () -> Unit {
    override fun invoke(): Unit = throw NullPointerException()
}
