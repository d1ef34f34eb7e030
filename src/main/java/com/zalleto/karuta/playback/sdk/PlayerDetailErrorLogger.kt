package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel
import kotlinx.coroutines.flow.FlowCollector

class PlayerDetailErrorLogger(
    private val viewModel: PlayerDetailViewModel
) : suspend (FlowCollector<*>, Throwable) -> Unit {
    /**
     * Logs the full stack trace at info level and neither emits nor rethrows.
     */
    override suspend fun invoke(collector: FlowCollector<*>, cause: Throwable) {
        viewModel.logger.info("PlayerDetailViewModel", cause.stackTraceToString())
    }
}
