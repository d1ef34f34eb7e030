/*
 * Skip error handler: logs the full stack trace, then emits false so the collector receives a
 * failed result.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector

class SkipErrorHandler(private val playbackUi: PlaybackUIManager) {
    suspend operator fun invoke(collector: FlowCollector<Boolean>, e: Throwable) {
        playbackUi.logger.error("PlaybackUIManager", "[Skip] Error: ${e.stackTraceToString()}")
        collector.emit(false)
    }
}
