package com.normetor.player.playback.internal.common.log

import com.normetor.player.playback.internal.common.service.PaaSPlayerModelImpl

internal class PaaSLoggerHelper(
    internal val paasLogProvider: PaaSPlayerModelImpl,
) {

    internal var lastPlayStartTime: Long = 0L
    internal var totalPlayedDuration = 0L
    internal var bufferStartTime = 0L
    internal var pausedTimestamp = 0L

    /**
     * Position relative to manifest availability start; with no manifest or a negative start, 0 is
     * used, e.g. 5_000_000 - 4_000_000 = 1_000_000 ms.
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
