package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Handles errors when switching track indexes in playlist.
 * Logs the error, then runs StopPlaybackAction on the main dispatcher.
 */
class SwitchIndexErrorHandler(val player: KarutaMediaPlayer) : suspend (FlowCollector<*>, Throwable) -> Unit {

    override suspend operator fun invoke(collector: FlowCollector<*>, e: Throwable) {
        player.logger.value.logInfo(
            "KarutaMediaPlayer",
            "Switch index error: $e"
        )
        // The error is neither rethrown nor replaced by an emission, so the flow completes after
        // playback stops.
        withContext(Dispatchers.Main) { StopPlaybackAction(player).stopPlayback() }
    }
}
