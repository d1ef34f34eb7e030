package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.t

/**
 * Pair order is (index, track). Each call creates a new TrackSwitchFlow.
 */
class PairToFlowLambda2(private val manager: KarutaMediaPlayer) : suspend (Pair<Int, TrackSource>) -> Flow<Any?> {
    override suspend fun invoke(value: Pair<Int, TrackSource>): Flow<Any?> {
        val producer = TrackSwitchFlow(manager, value, null)
        return t(producer)
    }
}
