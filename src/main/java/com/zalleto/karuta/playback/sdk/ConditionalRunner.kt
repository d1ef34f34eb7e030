/*
 * Runs one of two suspending callbacks on the main dispatcher. Which one runs depends on whether
 * the controller's allowed-commands provider permits the key. The scope argument is ignored.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ConditionalRunner(
    private val playerController: PlaybackSessionController,
    private val key: String,
    private val onTrue: suspend () -> Unit,
    private val onFalse: suspend () -> Unit
) :
    suspend (CoroutineScope) -> kotlin.Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // The permission check runs on the caller's dispatcher; only the chosen callback moves to
        // Main.
        if (playerController.allowedCommandsProvider.isCommandAllowed(key)) {
            withContext(Dispatchers.Main) {
                onTrue()
            }
        } else {
            withContext(Dispatchers.Main) {
                onFalse()
            }
        }
    }
}
