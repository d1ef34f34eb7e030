package com.zalleto.karuta.playback.sdk

/**
 * Runs the wrapped suspend function and returns Unit.
 */
internal class SuspendFunctionWrapper(
    private val function: suspend () -> Unit
) {
    suspend operator fun invoke() {
        // Exceptions from the wrapped function reach the caller unchanged.
        function()
    }
}
