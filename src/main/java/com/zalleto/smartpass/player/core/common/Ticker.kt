package com.zalleto.smartpass.player.core.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * Runs [action] every [intervalMs] in [scope] (first run after one interval) until the returned
 * job is cancelled. A failing action ends the ticker and goes to the context's exception handler.
 */
fun startTicker(
    scope: CoroutineScope,
    context: CoroutineContext,
    intervalMs: Long = 10_000L,
    action: suspend () -> Unit,
): Job = scope.launch(context) {
    while (isActive) {
        delay(intervalMs)
        action()
    }
}
