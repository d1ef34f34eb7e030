/*
 * Observes the skip status, sends upstream errors to SkipErrorHandler and maps each value through
 * BooleanSourceLambda. flatMapConcat runs one inner flow at a time, in order, and
 * PlaybackStateCollector receives the results.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat

@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
internal class CollectPlayStatus(
    private val uiManager: PlaybackUIManager,
    private val status: PlayStatus
) {

    suspend operator fun invoke() {
        uiManager
            .skipUseCase
            .observeSkipStatus()
            .catch { SkipErrorHandler(uiManager).invoke(this, it) }
            .flatMapConcat { BooleanSourceLambda(uiManager).invoke(it) }
            .collect(
                PlaybackStateCollector(uiManager, status)
            )
    }
}
