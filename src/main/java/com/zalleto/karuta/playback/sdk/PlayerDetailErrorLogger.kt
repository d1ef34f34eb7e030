package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel
import kotlinx.coroutines.flow.FlowCollector

class PlayerDetailErrorLogger(
    private val viewModel: PlayerDetailViewModel
) : suspend (FlowCollector<*>, Throwable) -> Unit {
    /**
     * Logs the full stack trace at info level and neither emits nor rethrows; the logger must be
     * an AsyncLogger.
     */
    override suspend fun invoke(collector: FlowCollector<*>, cause: Throwable) {
        (viewModel.logger as AsyncLogger).info("PlayerDetailViewModel", cause.stackTraceToString())
    }
}
