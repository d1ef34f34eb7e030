/*
 * Logs, at ERROR level, an error from showing the reached-limit dialog, through the view model's
 * logger with the exception attached.
 */
package com.zalleto.karuta.playback.sdk

import com.zalleto.karuta.playback.ui.playerdetail.PlayerDetailViewModel

import kotlinx.coroutines.flow.FlowCollector

class ReachedLimitErrorHandler constructor(private val viewModel: PlayerDetailViewModel) {
    /**
     * This only logs; nothing is emitted to action.
     */
    suspend fun handleError(
        action: FlowCollector<Any>,
        exception: Throwable) {

        (viewModel.logger as KarutaLogger).log(
            LoggerInfo(
                LogLevel.ERROR,
                "PlayerDetailViewModel",
                "ShowedReachedLimitDialog Error: $exception",
                exception
            )
        )
    }
}
