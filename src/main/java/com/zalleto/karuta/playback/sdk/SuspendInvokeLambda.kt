/*
 * Runs the wrapped suspend block. The scope argument is not used.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.CoroutineScope

class SuspendInvokeLambda(private val block: suspend () -> Unit) {
    suspend operator fun invoke(scope: CoroutineScope) {
        block()
    }
}
