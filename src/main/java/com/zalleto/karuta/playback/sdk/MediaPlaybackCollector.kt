package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowKt
import kotlinx.coroutines.flow.catch

/**
 * Collects the track flow for startIndex, handling its errors with PrepareTrackErrorHandler.
 */
class MediaPlaybackCollector(
    val player: KarutaMediaPlayer,
    val startIndex: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        // catch only handles upstream errors; an exception thrown in MainThreadEmitter still
        // reaches the caller.
        FlowKt.t(FetchTrackAtIndexBlock(startIndex, player, true, null))
            .catch(PrepareTrackErrorHandler(player, null))
            .collect(MainThreadEmitter(player))
    }
}
