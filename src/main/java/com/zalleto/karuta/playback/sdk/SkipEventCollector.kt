/*
 * Turns each emitted pair into a START_PLAYBACK_BY_SKIP event from the UI source with the current
 * play status, sending first as skip_times and second as is_reach_skip_limit.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector

internal class SkipEventCollector(
    private val uiManager: PlaybackUIManager
) : FlowCollector<Pair<Int, Boolean>> {

    override suspend fun emit(value: Pair<Int, Boolean>) {
        uiManager.callbackManager.dispatchEvent(
            PlaybackEvent.START_PLAYBACK_BY_SKIP,
            PlaybackEventHelper.currentPlayStatus,
            BehaviorSource.UI,
            mapOf(
                "skip_times" to value.first,
                "is_reach_skip_limit" to value.second
            )

        )
    }
}
