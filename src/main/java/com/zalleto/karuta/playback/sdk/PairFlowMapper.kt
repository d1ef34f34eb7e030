/*
 * Forwards the pair unchanged when its first value is Int.MIN_VALUE; otherwise it emits everything
 * trackFetchFlow produces for that first value, passing false.
 */
package com.zalleto.karuta.playback.sdk

import kotlinx.coroutines.flow.emitAll

import kotlinx.coroutines.flow.FlowCollector

class PairFlowMapper(private val repository: KarutaMediaPlayer, private val pair: Pair<Int, TrackSource?>) {

    suspend fun map(collector: FlowCollector<Pair<Int, TrackSource?>>) {
        if (pair.first == Int.MIN_VALUE) {
            collector.emit(pair)
        } else {
            collector.emitAll(trackFetchFlow(pair.first, repository, false))
        }
    }
}
