package com.zalleto.karuta.playback.sdk

class TrackPlayErrorLambda(
    private val track: TrackSource,
    private val playerManager: PlayerManager,
) {
    /**
     * Only SONG tracks are handled: a metering log with play status -1 is saved, its played time
     * coerced to 0; other types do nothing.
     */
    suspend operator fun invoke(): Unit =
        if (track.metadata.trackType == "SONG") playerManager.logger.info("PlayerManager", "onTrackPlayError -> track id  = ${track.id}")
            .apply { (playerManager.meteringLogRepository as MeteringLogRepositoryImpl).meteringLogLocalDataSource.saveMeteringLog(-1, (-1L).coerceAtLeast(0L)) } else Unit
}
