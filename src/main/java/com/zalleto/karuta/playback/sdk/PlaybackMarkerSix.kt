package com.zalleto.karuta.playback.sdk

/**
 * Metering log repository: sends the recorded play logs (MeteringLogRepositoryImpl).
 */
interface PlaybackMarkerSix {
    suspend fun reportMeteringLog()
}
