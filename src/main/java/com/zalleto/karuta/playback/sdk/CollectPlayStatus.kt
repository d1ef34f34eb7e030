package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.catch

internal class CollectPlayStatus(
    private val uiManager: PlaybackUIManager,
    private val status: PlayStatus
) {

    /**
     * Errors from the skip flow are handled by SkipErrorHandler; suspends until collection
     * completes.
     */
    suspend operator fun invoke() {
        s(
            BooleanSourceLambda(uiManager),
            uiManager
                .skipUseCase
                .observe()
                .catch(SkipErrorHandler(uiManager))
        ).collect(
            PlaybackStateCollector(uiManager, status)
        )
    }
}
