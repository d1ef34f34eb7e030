package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Handles error cases that can occur during track preparation
 */
class PrepareTrackErrorHandler(private val player: KarutaMediaPlayer) {
    suspend operator fun invoke(error: Throwable) {
        // Logged on the caller's context before switching threads.
        player.logger.value.logError(
            "KarutaMediaPlayer",
            "Prepare track failed: $error",
            error
        )

        // Handle on main thread
        withContext(Dispatchers.Main) {
            // The player error handling runs on the main thread. This call suspends until it
            // finishes.
            player.handlePlayerError(error)
        }
    }
}
