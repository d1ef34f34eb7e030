/*
 * Builds one of two flow chains based on the flag. When true, it builds a skip-availability chain
 * whose request carries the current time and runs on Dispatchers.IO. When false, it builds a
 * playback-limit chain that uses the index from indexPair.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowKt
import kotlinx.coroutines.flow.flowOn

/**
 * フラグに応じて異なる Flow を組み立てる suspend ラムダです。
 */
class PlaybackFlowBuilder(
    private val source: PlayerSkipFlows, private val indexPair: Pair<Int, *>
) : suspend (Boolean) -> Flow<*> {
    override suspend fun invoke(isLimitOverPlaying: Boolean): Flow<*> {
        return if (isLimitOverPlaying) {
            val repository = source.playerSkipRepository
            // The timestamp is captured once, when the builder is invoked, and is not taken again
            // when the flow is collected.
            val currentTimeMillis = System.currentTimeMillis()
            val flow = FlowKt.t(SkipAvailabilityRequest(repository.dataSource, currentTimeMillis))
                .flowOn(Dispatchers.IO)
            FlowKt.s(SkipAvailabilityNotify(repository), FlowKt.s(SkipAvailabilityUpdate(repository), flow))
        } else {
            val repository = source.playerSkipRepository
            // Only the first element of indexPair is used; the second is never read.
            val index = indexPair.first
            val flow = FlowKt.t(PlaybackLimitRequest(repository.dataSource))
            FlowKt.s(PlaybackLimitNotify(source), FlowKt.s(PlaybackLimitUpdate(repository, index), flow))
        }
    }
}
