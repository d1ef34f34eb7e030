package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Handles errors during playback and notifies listeners
 */
internal class PlayerErrorHandler(
    private val player: KarutaMediaPlayer
) {

    /**
     * Handles player error by converting exceptions to standardized format
     * and notifying appropriate listeners
     */
    suspend fun handle(e: Throwable) {
        // Only a PlaybackException3 whose code starts with "06" passes through unchanged. Anything
        // else is wrapped as PLAYLIST_OTHER_ERROR with the original attached.
        val error = if (e !is PlaybackException3 || !e.error.code.startsWith("06")) {
            PlaybackException3(
                PlaylistErrorCode.PLAYLIST_OTHER_ERROR,
                e,
                null
            )
        } else {
            e
        }

        player.logger.value.logError(
            "KarutaMediaPlayer",
            error.message, error
        )

        // Logging runs on the caller's dispatcher, but listeners are always notified on Main.
        withContext(Dispatchers.Main) {
            player.notifyPlayerError(error)
        }
    }
}
