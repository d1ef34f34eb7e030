/*
 * Flow error handler that logs the failure through the owning player's logger, then emits false
 * paired with the provider's instance, so the collector still receives a value.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector

class NeedPlayErrorHandler(private val owner: KarutaMediaPlayer) {
    suspend operator fun invoke(
        collector: FlowCollector<Pair<Boolean, TrackSource>>,
        error: Throwable
    ) {
        val logger = owner.logger.value
        logger.logError("KarutaMediaPlayer", "Check need play error", error)
        
        val track = PlaybackManagerProvider.getInstance()
        
        collector.emit(Pair(false, track))
    }
}
