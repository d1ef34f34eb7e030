/*
 * Collector that reports each pair of skip count and limit-reached flag as an END_PLAYBACK_BY_SKIP
 * UI event, sent with the current play status under the keys skip_times and is_reach_skip_limit.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector

internal class SkipLimitEventEmitter(private val owner: PlaybackUIManager) : FlowCollector<Pair<Int, Boolean>> {
    override suspend fun emit(value: Pair<Int, Boolean>) {
        owner.callbackManager.dispatchEvent(
            PlaybackEvent.END_PLAYBACK_BY_SKIP, PlaybackEventHelper.currentPlayStatus, BehaviorSource.UI,
            mapOf(
                "skip_times" to value.first,
                "is_reach_skip_limit" to value.second
            )
        )
    }
}
