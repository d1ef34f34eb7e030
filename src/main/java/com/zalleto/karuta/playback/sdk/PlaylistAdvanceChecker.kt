package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.CoroutineScope

/**
 * Handles automatic playlist advancement logic
 */
class PlaylistAdvanceChecker(
    private val player: KarutaMediaPlayer
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = check()


    /**
     * Checks if we should advance to the next track when close to end of current track
     */
    suspend fun check() {
        // With no current player, MIN_VALUE fails the duration > 0 check, so nothing is prepared.
        val duration = player.currentPlayer?.getDuration() ?: Long.MIN_VALUE
        val position = player.currentPlayer?.getCurrentPosition2() ?: Long.MIN_VALUE
        // Past 80% of the duration, the next track is prepared. For example, a 200000 ms track
        // triggers after 160000 ms.
        if (duration > 0 && position > duration * 0.8) {
            synchronized(player.queue) {
                var nextIndex = player.currentIndex + 1
                if (nextIndex >= player.queue.size) {
                    // Past the end of the queue, index 0 is prepared.
                    nextIndex = 0
                }
                player.prepareNextTrack(nextIndex)
            }
        }
    }
}
