/*
 * Holds timing values shared with PaaSLogEventHandler, which sets and reads the play start time
 * and the accumulated play duration. It also works out the playback position reported in events
 * from the player exposed by the provider.
 */
package com.normetor.player.playback.internal.common.log

import com.normetor.player.playback.internal.common.service.PaaSPlayerModelImpl

internal class PaaSLoggerHelper(
    internal val paasLogProvider: PaaSPlayerModelImpl,
) {

    var lastPlayStartTime: Long = 0L
    var totalPlayedDuration = 0L
    var bufferStartTime = 0L
    var pausedTimestamp = 0L

    /** When the player was set up and when it became ready (wall-clock ms). */
    var playbackInitTime = 0L
    var playerReadyTime = 0L

    fun currentPositionMs(): Long = getPlaybackPosition()

    /**
     * Subtracts the manifest's availability start from the player position, with a negative start
     * counted as 0. Without a manifest the raw position is returned; for example, a position of
     * 90000 with a start of 30000 gives 60000.
     */
    internal fun getPlaybackPosition(): Long {
        val currentManifest = paasLogProvider.player.currentManifest
        val availabilityStartTimeMs = (
            currentManifest
                ?.availabilityStartTimeMs
                ?: 0
        ).coerceAtLeast(0)

        return paasLogProvider.player.currentPosition - availabilityStartTimeMs
    }
}
