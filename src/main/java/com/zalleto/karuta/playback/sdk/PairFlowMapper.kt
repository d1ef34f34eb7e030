package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.o
import kotlinx.coroutines.flow.t

class PairFlowMapper(private val repository: PlayerHolder, private val pair: Pair<Int, Any>) {

    suspend fun map(collector: FlowCollector<Any?>) {
        // Int.MIN_VALUE marks a pair passed through unchanged; any other value builds a
        // TrackFetchFlow.
        if (pair.first == Int.MIN_VALUE) {
            collector.emit(pair)
        } else {
            collector.emit(t(TrackFetchFlow(pair.first, repository, false)).o())
        }
    }
}
