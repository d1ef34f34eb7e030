/*
 * Wraps a plain callback as a suspend block that takes a CoroutineScope and calls the callback
 * once per invocation without suspending.
 */
package com.lanretix.smartpass.ui.home.ponta

import kotlinx.coroutines.CoroutineScope

internal class PontaCardContentsDismiss(
    val action: () -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        action()
    }
}
