package com.zalleto.karuta.playback.sdk

class TrackPlayErrorLambda(
    private val track: TrackSource,
    private val playerManager: PlayerManager,
) {
    /**
     * Only SONG tracks are handled; the position is coerced to 0, and other types do nothing.
     */
    suspend operator fun invoke(): Unit =
        if (track.meta.type == "SONG") playerManager.logger.info("PlayerManager", "onTrackPlayError -> track id  = ${track.id}")
            .apply { (playerManager.meteringLogRepository as MeteringLogRepositoryImpl).player.seekTo(-1, (-1L).coerceAtLeast(0L)) } else Unit
}
