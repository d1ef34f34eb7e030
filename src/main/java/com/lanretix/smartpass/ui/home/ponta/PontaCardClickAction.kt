/*
 * Wraps a no-argument lambda in a function object that runs it each time it is invoked.
 */
package com.lanretix.smartpass.ui.home.ponta

internal class PontaCardClickAction(
    val action: () -> Unit,
) : Function0<Unit> {
    override fun invoke() {
        this.action()
        return
    }
}
