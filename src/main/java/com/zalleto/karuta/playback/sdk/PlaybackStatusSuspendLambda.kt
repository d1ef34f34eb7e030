/*
 * Suspends while it collects the use case's skip-count flow, passing each value to a
 * ProgressStatusCollector.
 */
package com.zalleto.karuta.playback.sdk

class PlaybackStatusSuspendLambda(
    private val repository: AllowedCommandsProvider,
    private val playStatus: PlayStatus
) {
    public suspend operator fun invoke() {
        repository.playerSkipUseCase.observeSkipCount().collect(
            ProgressStatusCollector(repository, playStatus)
        )
    }
}
