/*
 * Subscribes to the skip use case's observe() flow and passes every emitted value to a
 * PlaybackUIManagerCollector for the same manager, suspending until that flow ends.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.CoroutineScope

class PlayerStateCollectLambda(private val source: PlaybackUIManager) : suspend (CoroutineScope) -> Unit {
        override suspend operator fun invoke(scope: CoroutineScope) {
            val flow = source.skipUseCase.observe()
            flow.collect(PlaybackUIManagerCollector(source))
        }

}
