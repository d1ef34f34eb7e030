/*
 * Copies the player's buffered position, current position and duration into the mini player, each
 * divided by 1000.
 */
package com.zalleto.karuta.playback.sdk

class MiniPlayerProgressUpdater(private val owner: PlaybackUIManager) {
    fun updateProgress() {
        val buf = owner.playerManager.player.value.getBufferedPosition().coerceAtLeast(0L)
        val bufProg = buf.div(1000).toInt()
        val cur = owner.playerManager.player.value.getPosition().coerceAtLeast(0L)
        val curProg = cur.div(1000).toInt()
        // Negative values become 0 and the division truncates, so 65432 gives 65; the duration is
        // raised to at least 1, so a duration of 0 gives 1.
        val max = owner.playerManager.player.value.getDuration().coerceAtLeast(0L).div(1000).toInt().coerceAtLeast(1)

        owner.miniPlayer?.apply {
            setBufferProgress(bufProg)
            setCurrentProgress(curProg)
            setDuration(max)
        }
    }
}
